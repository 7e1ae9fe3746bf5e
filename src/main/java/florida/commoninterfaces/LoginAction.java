package florida.commoninterfaces;

import java.io.Serializable;

/**
 * Action of login, sent by the client to the server and answered by the server in kind.
 */
public class LoginAction implements Serializable {

    /**
     * 7 log in and 8 register, from the client; 3 success, 4 login failed and 6 registration
     * failed, from the server.
     */
    public final int actionCode;
    /**
     * All fields are sent over the object stream. No serialVersionUID is declared, so client and
     * server need the same version of this class, or reading fails with InvalidClassException.
     */
    public final String username;
    public final String password;
    /**
     * False when the client sends the action, true when the server answers it.
     */
    public final boolean reply;

    /**
     * Constructor of login action.
     *
     * @param actionCode the code of the action
     * @param username the name of user
     * @param password the password of user
     * @param reply whether the action is the server's answer
     */
    public LoginAction(int actionCode, String username, String password, boolean reply) {
        this.actionCode = actionCode;
        this.username = username;
        this.password = password;
        this.reply = reply;
    }
}

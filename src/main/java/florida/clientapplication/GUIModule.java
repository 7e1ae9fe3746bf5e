package florida.clientapplication;

import florida.commoninterfaces.LoginAction;

import java.io.Serializable;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Base of the client application's modules that show a user interface.
 */
public abstract class GUIModule {

    private final long id;

    /**
     * Login actions waiting for the client application to send them to the server.
     */
    final LinkedBlockingQueue<LoginAction> loginMessages;

    /**
     * Constructor of module.
     *
     * @param id Id of sub-system.
     */
    public GUIModule(long id) {
        this.id = id;
        // The queue has no capacity limit, so put never blocks on a full queue. The connection
        // thread's take blocks until an action is queued.
        loginMessages = new LinkedBlockingQueue<LoginAction>();
    }

    /**
     * Show the user interface of the module.
     */
    public abstract void showComponent();

    /**
     * Receive a message from the server.
     *
     * @param messageObject message
     */
    public abstract void receiveMessage(Object messageObject);

    /**
     * Receive a message that wants an answer.
     *
     * @param messageObject message
     * @return answer
     */
    public abstract Serializable receiveMessageReply(Object messageObject);

    /**
     * Hand a login action to the client application, which sends it to the server and passes the
     * server's answer to receiveMessage.
     *
     * @param action the login action
     * @param toServer true, as the login sends every action to the server
     * @param withReply true, as the server answers every action
     * @throws InterruptedException if interrupted while handing it over
     */
    public void sendLoginMessage(LoginAction action, boolean toServer, boolean withReply)
            throws InterruptedException {
        // Neither flag is read here. Every action goes the same way: into the queue, then to the
        // server, and the reply goes to receiveMessage.
        loginMessages.put(action);
    }
}

package velletix;

import florida.commoninterfaces.LoginAction;

import java.io.Serializable;
import java.util.Observable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Model of login.
 */
public class LoginModel extends Observable {

    private LinkedBlockingQueue<Object> messageQueue;
    LoginGUI view;
    LoginController controller;
    LoginMain main;

    /**
     * Holds the array taken from the view; reset drops the reference to null.
     */
    private char[] password;
    private char[] passwordVer;
    private String username;
    private boolean registerAsNew;
    private boolean disposable;

    /**
     * Constructor of model for login sub-system.
     *
     * @param main the main module of login.
     */
    public LoginModel(LoginMain main) {
        this.main = main;
        view = null;
        controller = null;
        username = null;
        password = null;
        passwordVer = null;
        registerAsNew = false;
        disposable = false;
    }

    protected boolean isDisposable() {
        return disposable;
    }

    /**
     * Set username of user.
     *
     * @param name the name of user
     */
    protected void setUsername(String name) {
        username = name;
    }

    /**
     * Set password of user.
     *
     * @param chars the password of user
     */
    protected void setPassword(char[] chars) {
        password = chars;
    }

    /**
     * Set password verification of user.
     *
     * @param chars the password verification of user
     */
    protected void setPasswordVer(char[] chars) {
        passwordVer = chars;
    }

    /**
     * Set whether user wants to register as new user.
     *
     * @param value a boolean method which is true if user wants
     * registration as new user
     */
    protected void setRegisterAsNew(boolean value) {
        registerAsNew = value;
    }

    /**
     * Set sub-system disposable or not.
     *
     * @param value a boolean method which represents a sub-system whether
     * disposable or not
     */
    protected void setDisposable(boolean value) {
        disposable = value;
        // setChanged must come first, or notifyObservers sends nothing.
        setChanged();
        notifyObservers();
    }

    /**
     * Reset all parameters in model but registerAsNew, which follows the check box.
     */
    protected void reset() {
        this.username = null;
        this.password = null;
        this.passwordVer = null;
        this.disposable = false;
        this.setChanged();
        this.notifyObservers();
    }

    /**
     * Method to send registration and login information to Main.
     * In the registration procedure it first checks that password and
     * password verification are the same.
     */
    protected void login() {

        // Assumes username and password were set by the controller; with either still null this
        // throws NullPointerException.
        if (!username.equals("") && password.length != 0) {
            if (registerAsNew) {
                // Compares the plain text of both fields; passwordVer is read only when
                // registering.
                String pw = new String(password);
                String pwVer = new String(passwordVer);
                if (pw.equals(pwVer)) {
                    try {
                        // Action code 8 is sent for registration and 7 for plain login; the
                        // replies handled below use codes 3, 4 and 6.
                        main.sendLoginMessage(new LoginAction(8, username, String.valueOf(password), false), true, true);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(LoginModel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    new Thread(view.createMessageDialog("Passwords do not match. Please retype.")).start();
                    // Notifies observers with disposable unchanged, so the frame stays open for a
                    // retry.
                    this.setChanged();
                    this.notifyObservers();
                }
            } else {
                try {
                    main.sendLoginMessage(new LoginAction(7, username, String.valueOf(password), false), true, true);
                } catch (InterruptedException ex) {
                    Logger.getLogger(LoginModel.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            new Thread(view.createMessageDialog("Username or password is missing.")).start();
            this.setChanged();
            this.notifyObservers();
        }
    }

    public void showComponent() throws NullPointerException {
        // The queue is created here, so receiveMessage before showComponent fails with
        // NullPointerException.
        messageQueue = new LinkedBlockingQueue<Object>();
        view = new LoginGUI();
        controller = new LoginController(this, view);
        // The view builds its frame later on the event dispatch thread, after the controller has
        // wired its listeners.
        SwingUtilities.invokeLater(view);
    }

    public void receiveMessage(Object messageObject) {
        try {
            messageQueue.put(messageObject);
        } catch (InterruptedException ex) {
            Logger.getLogger(LoginModel.class.getName()).log(Level.SEVERE, null, ex);
        }

        // One handler is made per message put, so each handler takes exactly one queued item; it
        // runs on the event dispatch thread, as it clears fields and disposes the frame.
        SwingUtilities.invokeLater(new MessageHandler());
    }

    public Serializable receiveMessageReply(Object messageObject) {

        throw new UnsupportedOperationException("Not supported yet/ever.");
    }

    /**
     * Thread which handles occurring actions in LoginModel.
     */
    class MessageHandler extends Thread {

        Object task;

        MessageHandler() {
            try {
                // Taking in the constructor runs on the caller's thread, before run; the item
                // was just put, so take does not block in practice.
                task = messageQueue.take();
            } catch (InterruptedException ex) {
                Logger.getLogger(LoginModel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        @Override
        public void run() {
            if (task instanceof LoginAction) {
                System.out.println(this + " got LoginAction");
                LoginAction action = (LoginAction) task;
                // Code 3 closes the login window; codes 4 and 6 show a failure message and clear
                // all state; other codes are ignored.
                switch (action.actionCode) {
                    case 3:
                        setDisposable(true);
                        break;
                    case 4:
                        System.out.println("Login: Login failed");
                        new Thread(view.createMessageDialog("Login failed. Wrong username and password combination.")).start();
                        reset();
                        view.clearTFields();
                        break;
                    case 6:
                        System.out.println("Login: Registration failed");
                        new Thread(view.createMessageDialog("Registration failed. Try another username and doublecheck your password.")).start();
                        reset();
                        view.clearTFields();
                        break;
                    default:
                        break;
                }
            } else {
                System.out.println(this + " got something else than LoginAction");
            }
        }
    }
}

package velletix;

import florida.clientapplication.GUIModule;

import java.io.Serializable;

/**
 * Main module of login.
 */
public class LoginMain extends GUIModule{

    /**
     * Stays null until showComponent is called; messages forwarded before that hit a null model.
     */
    LoginModel model;

    /**
     * Constructor of login.
     * 
     * @param id Id of sub-system.
     */
    public LoginMain(long id) {
        super(id);
        this.model = null;
    }

    /**
     * Create model and show component for user.
     */
    @Override
    public void showComponent() {

        // A fresh model, with its view and controller, is built on every call.
        model = new LoginModel(this);
        model.showComponent();
    }

    /**
     * Receive a message and forward it to model.
     * 
     * @param messageObject message
     */
    @Override
    public void receiveMessage(Object messageObject) {

        // Forwarding is asynchronous; the model queues the message and handles it on the event
        // dispatch thread.
        model.receiveMessage(messageObject);
    }

    /**
     * Receive a message and forward it to model.
     * 
     * @param messageObject message
     * @return message
     */
    @Override
    public Serializable receiveMessageReply(Object messageObject) {

        // The model throws UnsupportedOperationException, so callers must not expect a reply.
        return model.receiveMessageReply(messageObject);
    }
}

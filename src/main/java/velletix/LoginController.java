package velletix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;

/**
 * Controller of login.
 */
public class LoginController implements Runnable, Serializable {

    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves both null, so
     * no listener may run on such an instance.
     */
    private LoginModel model;
    private LoginGUI view;

    /**
     * Default constructor for serialisability.
     */
    public LoginController() {
        model = null;
        view = null;
    }

    /**
     * Constructor of controller for login sub-system.
     *
     * @param model the model of login
     * @param view the gui of login
     */
    public LoginController(LoginModel model, LoginGUI view) {
        this.model = model;
        this.view = view;
        // Registering the view as observer is what lets the model close the frame once it becomes
        // disposable.
        this.model.addObserver(view);
        view.addLoginButtonListener(new LoginButtonListener());
        view.addClearButtonListener(new ClearButtonListener());
        view.addCheckBoxRegisterAsNewUserListener(new RegisterAsNewCheckBoxListener());
    }

    /**
     * Event listener for login button.
     */
    class LoginButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Copies every field into the model before login, because login reads only the model's
            // state, never the view.
            model.setUsername(view.getUsername());
            model.setPassword(view.getPassword());
            model.setPasswordVer(view.getPasswordVer());
            model.login();
        }
    }

    /**
     * Event listener for clear button.
     */
    class ClearButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Resetting the model also notifies observers; the disposable flag is false then, so
            // the frame stays open.
            model.reset();
            view.clearTFields();
        }
    }

    /**
     * Event listener for Check-box for registration.
     */
    class RegisterAsNewCheckBoxListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            // The model flag follows the check box state, while the view toggles its own flag; both
            // change only here, so the two stay in step.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                model.setRegisterAsNew(true);
                System.out.println("selected true");
                view.updateRegisterAsNewCase();
            } else {
                model.setRegisterAsNew(false);
                System.out.println("selected false");
                view.updateRegisterAsNewCase();
            }
        }
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}

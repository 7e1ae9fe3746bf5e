package velletix;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Graphical user interface of login.
 */
public class LoginGUI extends JPanel implements Observer, Runnable, Serializable {

    private JTextField username;
    private JPasswordField password;
    private JPasswordField passwordVerification;
    private JButton loginButton;
    private JButton clearButton;
    private JCheckBox checkBoxRegisterAsNewUser;
    private JLabel usernameLabel;
    private JLabel passwordLabel;
    private JLabel passwordVerLabel;
    /**
     * Starts false with the verification field disabled; updateRegisterAsNewCase flips it on each
     * call, so it must be called exactly once per check box change.
     */
    private Boolean registerAsNew;
    private JFrame frame;

    /**
     * Constructor of graphical user interface for login.
     */
    public LoginGUI() {

        // Vertical stacking gives one row per sub-panel, in the order they are added below.
        super.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // panel for user name widgets
        JPanel usernamePane = new JPanel();
        usernamePane.setLayout(new BoxLayout(usernamePane, BoxLayout.X_AXIS));
        // Empty border of 0 top and 10 on the other sides spaces the rows apart without drawing a
        // line.
        usernamePane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        username = new JTextField(10);
        usernameLabel = new JLabel("Username:");
        usernamePane.add(usernameLabel);
        usernamePane.add(username);
        usernameLabel.setLabelFor(username);

        // panel for password widgets
        JPanel passwordPane = new JPanel();
        passwordPane.setLayout(new BoxLayout(passwordPane, BoxLayout.X_AXIS));
        passwordPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        password = new JPasswordField(10);
        passwordLabel = new JLabel("Password:");
        passwordPane.add(passwordLabel);
        passwordPane.add(password);
        passwordLabel.setLabelFor(password);

        // panel for passwordVerification widgets
        JPanel passwordVerPane = new JPanel();
        passwordVerPane.setLayout(new BoxLayout(passwordVerPane, BoxLayout.X_AXIS));
        passwordVerPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        passwordVerification = new JPasswordField(10);
        passwordVerLabel = new JLabel("Password verification:");
        passwordVerPane.add(passwordVerLabel);
        passwordVerPane.add(passwordVerification);
        passwordVerLabel.setLabelFor(passwordVerification);
        // Verification is disabled until the user picks registration, matching registerAsNew
        // starting false.
        passwordVerLabel.setEnabled(false);
        passwordVerification.setEnabled(false);

        // panel for button widgets
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        loginButton = new JButton("Login");
        clearButton = new JButton("Clear");
        buttonPane.add(loginButton);
        buttonPane.add(clearButton);

        // panel for check box for registration
        JPanel checkBoxPane = new JPanel();
        checkBoxPane.setLayout(new BoxLayout(checkBoxPane, BoxLayout.Y_AXIS));
        checkBoxPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        checkBoxRegisterAsNewUser = new JCheckBox("Register as a new user");
        checkBoxPane.add(checkBoxRegisterAsNewUser);

        // compound border for all widgets
        this.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1, 1, 2, 2, Color.black),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        // add all widgets
        this.add(usernamePane);
        // Add order fixes the on-screen order: username, password, verification, buttons, check
        // box.
        this.add(passwordPane);
        this.add(passwordVerPane);
        this.add(buttonPane);
        this.add(checkBoxPane);

        registerAsNew = false;
    }

    /**
     * Method to create a pop up with given message.
     *
     * @param message a string that contains details about situation
     * @return MessageDialog Runnable
     */
    protected Runnable createMessageDialog(String message) {
        // Returned as a Runnable so the caller can run the dialog on a thread of its own choice.
        return new MessageDialog(message);
    }

    /**
     * Creates a container with title, and makes it visible.
     */
    private void createAndShowGUI() {

        frame = new JFrame("FloridaCA - Login");
        // Closing this window ends the whole process, not just the login panel.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Create and set up the content pane.
        this.setOpaque(true);
        // This panel itself becomes the frame content, so frame is set only once run has been
        // called.
        frame.setContentPane(this);

        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Get the username from text field.
     *
     * @return username
     */
    protected String getUsername() {
        return username.getText();
    }

    /**
     * Get the password from password field.
     *
     * @return password
     */
    protected char[] getPassword() {
        // Returns a char array rather than a String, as JPasswordField provides it.
        return password.getPassword();
    }

    /**
     * Get the passwordVerification from password verification field.
     *
     * @return passwordVerification
     */
    protected char[] getPasswordVer() {
        return passwordVerification.getPassword();
    }

    /**
     * Return whether the view is in the register-as-new state.
     *
     * @return registerAsNew
     */
    protected boolean isNew() {
        return registerAsNew;
    }

    /**
     * Clear the text fields of the user interface.
     */
    protected void clearTFields() {
        username.setText("");
        password.setText("");
        passwordVerification.setText("");
    }

    /**
     * Add the act listener for login button.
     *
     * @param listener
     */
    protected void addLoginButtonListener(ActionListener listener) {
        loginButton.addActionListener(listener);
    }

    /**
     * Add the act listener for clear button.
     *
     * @param listener
     */
    protected void addClearButtonListener(ActionListener listener) {
        clearButton.addActionListener(listener);
    }

    /**
     * Add the item listener for check box registerAsNewUser.
     *
     * @param listener
     */
    protected void addCheckBoxRegisterAsNewUserListener(ItemListener listener) {
        checkBoxRegisterAsNewUser.addItemListener(listener);
    }

    /**
     * Method to control and update the situation of view.
     */
    public void updateRegisterAsNewCase() {
        // Toggles instead of reading the check box, so each call inverts the enabled state of the
        // verification widgets.
        if (registerAsNew) {
            passwordVerLabel.setEnabled(false);
            passwordVerification.setEnabled(false);
            registerAsNew = false;
        } else {
            passwordVerLabel.setEnabled(true);
            passwordVerification.setEnabled(true);
            registerAsNew = true;
        }
    }

    @Override
    public void update(Observable observable, Object arg) {

        // The cast assumes this view only ever observes a LoginModel.
        LoginModel model = (LoginModel) observable;

        // Every notification lands here, but only a disposable model closes the frame; resets and
        // failed checks leave it open.
        if (model.isDisposable()) {
            frame.dispose();
        }
    }

    /**
     * Meant to be passed to SwingUtilities.invokeLater so the frame is built on the event dispatch
     * thread.
     */
    @Override
    public void run() {
        createAndShowGUI();
    }

    /**
     * Class that show a simple pop up with given message.
     */
    class MessageDialog extends JPanel implements Runnable {

        private String message;

        /**
         * Default constructor for serialization.
         */
        public MessageDialog() {
            message = null;
        }

        /**
         * Constructor that set the message of pop up.
         *
         * @param message
         */
        public MessageDialog(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            createAndShowGUI();
        }

        private void createAndShowGUI() {

            // A new owner frame is created for each dialog, so the pop-up does not depend on the
            // login frame still existing; it is disposed once the dialog is closed.
            JFrame owner = new JFrame();
            JOptionPane.showMessageDialog(owner, message);
            owner.dispose();
        }
    }
}

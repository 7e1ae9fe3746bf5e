/*
 * Drives the login window end to end: startServer runs one in-memory LoginServer on a free
 * loopback port for the whole class, and each test calls startClient, which runs
 * ClientApplication.main against that port and polls for the login frame. fill and click act on
 * the Swing event thread through invokeAndWait, waitFor polls until a window closes, a field
 * empties or a dialog appears, and message reads and disposes the dialog. Registered users stay in
 * the server across tests, so each test registers its own username.
 */
package velletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import florida.clientapplication.ClientApplication;
import florida.server.LoginServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs of login, run through the client's start against the server stand-in on loopback.
 */
public class LoginTest {

    /**
     * Shared by every test, so a name registered in one test is taken in all later ones.
     */
    private static LoginServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which startClient reads back through getPort.
        server = new LoginServer(0);
        Thread thread = new Thread(server);
        // The accept loop never returns, so a daemon thread keeps it from holding the JVM open
        // after the tests.
        thread.setDaemon(true);
        thread.start();
    }

    @After
    public void closeWindows() throws Exception {
        // Disposed windows no longer show, so later window searches skip this test's frames and
        // dialogs.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    @Test
    public void windowOpensWithVerificationDisabled() throws Exception {
        JFrame frame = startClient();
        assertEquals(2, all(frame, JPasswordField.class).size());
        assertTrue(field(frame, 1).isEnabled());
        assertFalse(field(frame, 2).isEnabled());
        List<String> buttons = new ArrayList<String>();
        for (AbstractButton button : all(frame, AbstractButton.class)) {
            buttons.add(button.getText());
        }
        // The order comes from the depth-first walk in all, so moving the buttons in the layout
        // fails this even with the right texts.
        assertEquals(List.of("Login", "Clear", "Register as a new user"), buttons);
    }

    @Test
    public void registerBoxTogglesVerification() throws Exception {
        JFrame frame = startClient();
        click(frame, "Register as a new user");
        assertTrue(field(frame, 2).isEnabled());
        click(frame, "Register as a new user");
        assertFalse(field(frame, 2).isEnabled());
    }

    @Test
    public void registerNewUserClosesWindow() throws Exception {
        register("anna", "secret");
    }

    @Test
    public void registerWithDifferentPasswordsKeepsWindow() throws Exception {
        JFrame frame = startClient();
        click(frame, "Register as a new user");
        fill(frame, "bert", "secret", "other");
        click(frame, "Login");
        assertEquals("Passwords do not match. Please retype.", message());
        assertTrue(frame.isDisplayable());
    }

    @Test
    public void registerTakenNameFailsAndRetryRegisters() throws Exception {
        register("carl", "secret");
        JFrame frame = startClient();
        click(frame, "Register as a new user");
        fill(frame, "carl", "secret", "secret");
        click(frame, "Login");
        assertEquals("Registration failed. Try another username and doublecheck your password.", message());
        // A non-null value ends the wait, so returning frame signals that the failed registration
        // emptied the username field.
        waitFor(() -> field(frame, 0).getText().isEmpty() ? frame : null);
        // the box is still checked, so the second try registers too
        fill(frame, "ida", "secret", "secret");
        click(frame, "Login");
        // The frame stops being displayable once disposed, and returning null until then keeps
        // polling.
        waitFor(() -> frame.isDisplayable() ? null : frame);
    }

    @Test
    public void loginRegisteredUserClosesWindow() throws Exception {
        register("dora", "secret");
        JFrame frame = startClient();
        fill(frame, "dora", "secret", "");
        click(frame, "Login");
        waitFor(() -> frame.isDisplayable() ? null : frame);
    }

    @Test
    public void loginWrongPasswordFails() throws Exception {
        register("emil", "secret");
        JFrame frame = startClient();
        fill(frame, "emil", "wrong", "");
        click(frame, "Login");
        assertEquals("Login failed. Wrong username and password combination.", message());
        // Only the password field is expected to be emptied after a failed login.
        waitFor(() -> field(frame, 1).getText().isEmpty() ? frame : null);
    }

    @Test
    public void loginWithoutPasswordIsRefused() throws Exception {
        JFrame frame = startClient();
        fill(frame, "fred", "", "");
        click(frame, "Login");
        assertEquals("Username or password is missing.", message());
    }

    @Test
    public void clearEmptiesFields() throws Exception {
        JFrame frame = startClient();
        fill(frame, "gina", "secret", "");
        click(frame, "Clear");
        assertEquals("", field(frame, 0).getText());
        assertEquals("", field(frame, 1).getText());
    }

    /**
     * Starts the client as its start does and waits for the login window.
     */
    private static JFrame startClient() throws Exception {
        // main returns once the window is shown, leaving its connection on a daemon thread; each
        // call opens a new socket and so gets its own server thread.
        ClientApplication.main(new String[] {"localhost", String.valueOf(server.getPort())});
        return waitFor(() -> {
            for (Window window : Window.getWindows()) {
                // Matching the title and isShowing skips frames disposed earlier, such as the one
                // closed inside register.
                if (window instanceof JFrame && ((JFrame) window).getTitle().equals("FloridaCA - Login")
                        && window.isShowing()) {
                    return (JFrame) window;
                }
            }
            return null;
        });
    }

    /**
     * Registers a user in a client of its own and waits for its window to close.
     */
    private static void register(String username, String password) throws Exception {
        JFrame frame = startClient();
        click(frame, "Register as a new user");
        fill(frame, username, password, password);
        click(frame, "Login");
        waitFor(() -> frame.isDisplayable() ? null : frame);
    }

    private static void fill(JFrame frame, String username, String password, String verification)
            throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            field(frame, 0).setText(username);
            field(frame, 1).setText(password);
            field(frame, 2).setText(verification);
        });
    }

    private static void click(JFrame frame, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (AbstractButton button : all(frame, AbstractButton.class)) {
                if (button.getText().equals(text)) {
                    // doClick runs the button's listeners at once on the event thread; every
                    // button with that text is clicked.
                    button.doClick();
                }
            }
        });
    }

    /**
     * The username, password and verification fields, by their order on screen.
     */
    private static JTextField field(JFrame frame, int index) {
        // JPasswordField extends JTextField, so this list holds username, password and
        // verification, for indexes 0, 1 and 2.
        return all(frame, JTextField.class).get(index);
    }

    /**
     * Waits for the message dialog, closes it and returns its message.
     */
    private static String message() throws Exception {
        // The first showing dialog is taken, so the option pane must be the only dialog on screen.
        JDialog dialog = waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    return (JDialog) window;
                }
            }
            return null;
        });
        // get(0) fails if the dialog holds no JOptionPane, and the cast expects a plain String
        // message.
        String message = (String) all(dialog, JOptionPane.class).get(0).getMessage();
        SwingUtilities.invokeAndWait(dialog::dispose);
        return message;
    }

    private static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Each component is added before its children, so the list follows the nesting of
        // containers.
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(all((Container) component, type));
            }
        }
        return found;
    }

    private static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        // At most 100 checks 100 ms apart give about ten seconds; the condition runs on the test
        // thread, not the event thread.
        for (int i = 0; i < 100; i++) {
            T value = condition.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        // An AssertionError makes JUnit report the timeout as a failed test.
        throw new AssertionError("timed out");
    }
}

package florida.clientapplication;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

import velletix.LoginMain;

/**
 * Start of the client: connects to the server and shows the login.
 */
public class ClientApplication {

    /**
     * Connect to the server, show the login and carry its actions to the server and the answers
     * back.
     *
     * @param args host and port of the server, by default localhost and 7777
     * @throws IOException if the server can not be reached
     */
    public static void main(String[] args) throws IOException {
        // With no arguments this connects to localhost:7777; a second argument that is not a
        // number throws NumberFormatException before any connection is made.
        String host = args.length > 0 ? args[0] : "localhost";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 7777;
        Socket socket = new Socket(host, port);
        ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
        // Flushing sends the stream header now, because the server's ObjectInputStream constructor
        // blocks until that header arrives. Without this flush, both ends could wait on each
        // other.
        out.flush();
        ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
        GUIModule login = new LoginMain(1);

        // A daemon, so it does not keep the process alive once the login window is gone.
        Thread connection = new Thread(() -> {
            try {
                while (true) {
                    // Each action is followed by exactly one read, so the server must answer every
                    // action once and in order.
                    out.writeObject(login.loginMessages.take());
                    out.flush();
                    login.receiveMessage(in.readObject());
                }
            } catch (IOException | ClassNotFoundException | InterruptedException ex) {
                Logger.getLogger(ClientApplication.class.getName()).log(Level.SEVERE, null, ex);
            }
        });
        connection.setDaemon(true);
        connection.start();
        login.showComponent();
    }
}

/*
 * Stand-in for the server of the client application, which is not part of this project: it
 * answers logins and registrations alone, keeping the registered users in memory.
 */
package florida.server;

import florida.commoninterfaces.LoginAction;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server stand-in that answers each login action on the connection it came by.
 */
public class LoginServer implements Runnable {

    private final ServerSocket serverSocket;
    private final Map<String, String> users = new ConcurrentHashMap<String, String>();

    /**
     * Constructor of server, listening on loopback.
     *
     * @param port the port, or 0 for any free one
     * @throws IOException if the port can not be bound
     */
    public LoginServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Accept clients, each served on a thread of its own.
     */
    @Override
    public void run() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket)).start();
            }
        } catch (IOException ex) {
            System.out.println("Server: " + ex);
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.flush();
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            while (true) {
                LoginAction action = (LoginAction) in.readObject();
                int code = answer(action);
                System.out.println("Server: action " + action.actionCode + " for " + action.username
                        + " answered " + code);
                out.writeObject(new LoginAction(code, action.username, null, true));
                out.flush();
            }
        } catch (IOException | ClassNotFoundException ex) {
            System.out.println("Server: client gone");
        }
    }

    private int answer(LoginAction action) {
        switch (action.actionCode) {
            case 8:
                return users.putIfAbsent(action.username, action.password) == null ? 3 : 6;
            case 7:
                return action.password.equals(users.get(action.username)) ? 3 : 4;
            default:
                return 0;
        }
    }

    /**
     * Start the server.
     *
     * @param args the port, by default 7777
     * @throws IOException if the port can not be bound
     */
    public static void main(String[] args) throws IOException {
        LoginServer server = new LoginServer(args.length > 0 ? Integer.parseInt(args[0]) : 7777);
        System.out.println("Server: listening on port " + server.getPort());
        server.run();
    }
}

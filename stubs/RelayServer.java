/*
 * Stand-in for the game's server: a small relay, not the real server. A client sends its user name as its
 * first line, then "TO <user> <text>" or "ALL <text>"; the relay hands each on as "FROM <sender> <text>" to
 * that user or to everyone (the sender too). It tells every client "JOIN <user>" for each user who arrives
 * (a newcomer first hears the earlier users, in the order they came) and "LEAVE <user>" for each who goes.
 * Start: java RelayServer [port] (7777 by default).
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class RelayServer {
    private final ServerSocket serverSocket;
    /** The users present, in the order they arrived. */
    private final Map<String, PrintWriter> users = new LinkedHashMap<>();

    public RelayServer(final int port) throws IOException {
        this.serverSocket = new ServerSocket(port);
    }

    public static void main(final String[] args) throws IOException {
        final RelayServer server = new RelayServer(args.length > 0 ? Integer.parseInt(args[0]) : 7777);
        System.out.println("relay listening on port " + server.getPort());
        server.run();
    }

    public int getPort() {
        return this.serverSocket.getLocalPort();
    }

    public void run() {
        try {
            while (true) {
                final Socket socket = this.serverSocket.accept();
                new Thread(() -> this.serve(socket)).start();
            }
        }
        catch (IOException exception) {
            // closed
        }
    }

    public void close() throws IOException {
        this.serverSocket.close();
    }

    private void serve(final Socket socket) {
        String name = null;
        try (socket) {
            final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            final PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            final String arriving = in.readLine();
            synchronized (this.users) {
                if (arriving == null || arriving.isEmpty() || this.users.containsKey(arriving)) {
                    return;
                }
                for (final String user : this.users.keySet()) {
                    out.println("JOIN " + user);
                }
                name = arriving;
                this.users.put(name, out);
                this.toAll("JOIN " + name);
            }
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                final String[] part = line.split(" ", 3);
                synchronized (this.users) {
                    if (part[0].equals("ALL")) {
                        this.toAll("FROM " + name + " " + line.substring(Math.min(line.length(), 4)));
                    }
                    else if (part[0].equals("TO") && part.length > 1 && this.users.containsKey(part[1])) {
                        this.users.get(part[1]).println("FROM " + name + " " + (part.length > 2 ? part[2] : ""));
                    }
                }
            }
        }
        catch (IOException exception) {
            // the user's connection broke: the user leaves
        }
        finally {
            if (name != null) {
                synchronized (this.users) {
                    this.users.remove(name);
                    this.toAll("LEAVE " + name);
                }
            }
        }
    }

    private void toAll(final String line) {
        for (final PrintWriter out : this.users.values()) {
            out.println(line);
        }
    }
}

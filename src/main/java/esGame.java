import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * The program: the lobby window, with the table list, the player list, the chat and a status line, and its
 * connection to the server, which relays each line to one user or to everyone and tells who arrives and leaves.
 * Start: java esGame NAME, with -Dhost= and -Dport= naming the server (this machine, port 7777, by default).
 */
public class esGame extends Frame {
    private static final long serialVersionUID = 13L;
    /** The words that start the messages the program adds to those of the table list. */
    static final String CHAT = "CHAT ";
    static final String KEY = "KEY ";
    static final String SEAT = "SEAT ";

    final Font font = new Font("SansSerif", Font.PLAIN, 12);
    final Font listFont = new Font("SansSerif", Font.BOLD, 12);
    final Font defaultFont = new Font("SansSerif", Font.PLAIN, 12);
    final Color highlightColor = new Color(255, 230, 150);
    final Color textColor = Color.black;
    final Color backgroundColor = new Color(225, 225, 215);
    final Color panelColor = new Color(190, 205, 225);
    final Color shadowColor = Color.gray;
    final Color primaryButtonStyle = new Color(150, 200, 150);
    final Color secondaryButtonStyle = new Color(215, 170, 150);
    final Image inputFieldImage = blankImage(30, 20, Color.white);
    final Image rowImage = blankImage(30, 30, this.panelColor);
    final Image buttonImage = blankImage(30, 60, new Color(160, 180, 210));
    final Image joinIcon = blankImage(12, 12, Color.green);
    final Image seatIcon = blankImage(14, 14, Color.orange);
    final Image cardImage = blankImage(CardTable.CARD_WIDTH, CardTable.CARD_HEIGHT, new Color(250, 245, 225));
    final Image selectedCardImage = blankImage(CardTable.CARD_WIDTH, CardTable.CARD_HEIGHT, new Color(255, 250, 160));
    /**
     * Each flag is true only when the system property of that name is "true", ignoring case, e.g.
     * -DsaltKeys=true.
     */
    final boolean plainRows = Boolean.getBoolean("plainRows");
    final boolean useAltLayout = Boolean.getBoolean("useAltLayout");
    final boolean saltKeys = Boolean.getBoolean("saltKeys");
    final String userName;
    int challenge;
    /**
     * A KEY message counts only if its text removes an equal entry here. Each key is therefore
     * accepted once.
     */
    final Vector expectedKeys = new Vector();
    /** The users present, in the order they arrived: the first is the host. */
    private final Vector<String> users = new Vector<>();
    private final String messagePrefix = "";
    private final String messageSuffix = "";
    private PrintWriter out;
    final ClickableListPanel players;
    final PlayerListPanel lobby;
    final LobbyPanel mainPanel;
    private final ColoredLabel statusLine;

    public esGame(final String userName) {
        super(userName);
        this.userName = userName;
        this.players = new ClickableListPanel(this, 18);
        this.lobby = new PlayerListPanel(this, 30);
        this.mainPanel = new LobbyPanel(this);
        this.statusLine = new ColoredLabel(this, "");
        this.setBackground(this.backgroundColor);
        this.add(this.mainPanel, BorderLayout.CENTER);
        this.add(this.statusLine, BorderLayout.SOUTH);
        this.setSize(800, 560);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(final WindowEvent windowEvent) {
                System.exit(0);
            }
        });
    }

    public static void main(final String[] args) throws IOException {
        // Without a name argument, the system's user name is used.
        final esGame game = new esGame(args.length > 0 ? args[0] : System.getProperty("user.name"));
        game.setVisible(true);
        game.connect(System.getProperty("host", "localhost"), Integer.getInteger("port", 7777));
    }

    /** Joins the server as this user and handles each line it sends on the event thread. */
    public void connect(final String host, final int port) throws IOException {
        this.lobby.socket = new Socket(host, port);
        // Autoflush is on, so each println goes out at once.
        this.out = new PrintWriter(new OutputStreamWriter(this.lobby.socket.getOutputStream(), StandardCharsets.UTF_8), true);
        final BufferedReader in = new BufferedReader(new InputStreamReader(this.lobby.socket.getInputStream(), StandardCharsets.UTF_8));
        // The first line sent names this user to the server.
        this.out.println(this.userName);
        final Thread reader = new Thread(() -> {
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    final String received = line;
                    // Lines are read on this thread but handled on the AWT event thread, in the
                    // order they arrived, since handling touches components.
                    EventQueue.invokeLater(() -> this.receive(received));
                }
            }
            catch (IOException exception) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    void receive(final String line) {
        // A limit of 3 parts keeps the spaces inside a FROM message's text. A FROM line with no
        // text gives an empty text.
        final String[] part = line.split(" ", 3);
        if (part[0].equals("JOIN")) {
            this.arrive(part[1]);
        }
        else if (part[0].equals("LEAVE")) {
            this.leave(part[1]);
        }
        else if (part[0].equals("FROM")) {
            this.message(part[1], part.length > 2 ? part[2] : "");
        }
    }

    private boolean isHost() {
        // The host is the earliest arrival still present; while nobody is known, there is none.
        return !this.users.isEmpty() && this.users.firstElement().equals(this.userName);
    }

    private void arrive(final String user) {
        this.users.addElement(user);
        // users.size() is the newcomer's arrival place, counting from 1.
        final Player player = new Player(this, user, user, this.users.size());
        this.players.addListItem(player);
        if (!user.equals(this.userName)) {
            if (this.isHost()) {
                // The welcome runs off the event thread. send is synchronized, so its lines never
                // interleave with others.
                new Thread(() -> this.welcome(user)).start();
            }
        }
        else if (this.isHost()) {
            // alone: the host names the tables
            player.ready = true;
            for (int i = 0; i < this.lobby.defaultRow; ++i) {
                this.addTable(this.lobby.nextAvailableName());
            }
            // Input opens only once the tables exist; a newcomer's opens when the host's challenge
            // arrives.
            this.lobby.ignoreInput = false;
        }
    }

    /** The host tells a newcomer the tables, with a challenge to answer, and the seats already taken. */
    private void welcome(final String user) {
        this.lobby.sendPlayerList(user);
        for (int i = 0; i < this.lobby.getItemCount(); ++i) {
            final ListItem table = (ListItem)this.lobby.getItemAt(i);
            for (int seat = 1; seat <= 4; ++seat) {
                if (table.getSlot(seat) != null) {
                    // SEAT messages take the form SEAT table user seat and are split on spaces, so
                    // names here must not contain a space.
                    this.sendTo(user, SEAT + table.name + " " + table.getSlot(seat) + " " + seat);
                }
            }
        }
    }

    private void leave(final String user) {
        // This is read before removal, to tell whether this user has just become the host.
        final boolean wasHost = this.isHost();
        this.users.removeElement(user);
        this.players.removeItemByName(user);
        if (!wasHost && this.isHost()) {
            // A user who has just become host marks every listed player ready, so their seat
            // requests are announced without a key.
            for (int i = 0; i < this.players.getItemCount(); ++i) {
                ((Player)this.players.getItemAt(i)).ready = true;
            }
        }
    }

    private ListItem addTable(final String name) {
        final ListItem table = new ListItem(this, name);
        // The key is taken once, when the table is added; addLabeled keeps keyed tables in key
        // order.
        this.lobby.addLabeledItem(table, table.getKey());
        return table;
    }

    private void message(final String sender, final String text) {
        if (text.startsWith(CHAT)) {
            this.mainPanel.chatPanel.textPanel.appendText("> " + sender + ": " + text.substring(CHAT.length()));
        }
        else if (text.startsWith(KEY)) {
            final Player player = this.players.find(sender);
            // removeElement runs first, so a matching key is used up even when the sender is not
            // listed.
            if (this.expectedKeys.removeElement(text.substring(KEY.length())) && player != null) {
                player.ready = true;
            }
        }
        else if (text.startsWith(SEAT)) {
            final String[] seat = text.split(" ");
            // The parts are table, user and seat, in that order.
            this.joinTable(seat[1], seat[2], seat[3]);
        }
        else if (text.indexOf(' ') < 0) {
            // the tables in progress, a character a name
            for (int i = 0; i < text.length(); ++i) {
                // Each character is the one-character name of a table.
                this.addTable(text.substring(i, i + 1)).inProgress = true;
            }
        }
        else if (this.isHost()) {
            // a request for a seat: <table> <seat>
            final String[] request = text.split(" ");
            final Player player = this.players.find(sender);
            // Only a ready player's request is announced, and the announcement goes to everyone.
            if (player != null && player.ready) {
                this.sendToAll(SEAT + request[0] + " " + sender + " " + request[1]);
            }
        }
        else {
            // the host's challenge, then the open tables, a character a name
            final int space = text.indexOf(' ');
            for (int i = space + 1; i < text.length(); ++i) {
                this.addTable(text.substring(i, i + 1));
            }
            // The answer is the hash of the text before the first space, sent back to the sender
            // alone.
            long key = this.hashKey(text.substring(0, space));
            if (this.saltKeys) {
                // With saltKeys, the answer also depends on the sender's and this user's names.
                key = key + sender.hashCode() - this.userName.hashCode();
            }
            this.sendTo(sender, KEY + key);
            this.lobby.ignoreInput = false;
        }
    }

    /** Seats the user at the table (seat 0 only watches), as the host announced or the user asked. */
    public void joinTable(final String table, final String user, final String seat) {
        final ListItem item = this.lobby.getItem(table);
        // A seat that is not a number throws NumberFormatException.
        final int index = Integer.parseInt(seat);
        // An unknown table, or seat 0 (watching), changes nothing.
        if (item == null || index == 0) {
            return;
        }
        final Player player = this.players.find(user);
        // A user not in the player list is seated under a new Player made here.
        item.slots[index] = player != null ? player : new Player(this, user, user, 0);
        this.lobby.selectItem(table);
        // names gets each table this user sits at, once.
        if (user.equals(this.userName) && !this.lobby.names.contains(table)) {
            this.lobby.names.addElement(table);
        }
        // Only a table window that is showing is refreshed.
        if (this.lobby.dialog != null && this.lobby.dialog.isVisible()) {
            this.lobby.dialog.refresh();
        }
        this.lobby.refreshAll();
    }

    public long hashKey(final String text) {
        // This is the string-hash recurrence, seeded with 17 and kept in a long: "ab" gives (17 ×
        // 31 + 97) × 31 + 98 = 19442. Overflow wraps, as long arithmetic does.
        long key = 17;
        for (int i = 0; i < text.length(); ++i) {
            key = key * 31 + text.charAt(i);
        }
        return key;
    }

    /**
     * The event thread and welcome threads both send; synchronizing keeps each line whole. Before
     * connect, out is null and lines are dropped.
     */
    private synchronized void send(final String line) {
        if (this.out != null) {
            this.out.println(line);
        }
    }

    public void sendTo(final String user, final String text) {
        // The server's form for a line to one user is TO user text.
        this.send("TO " + user + " " + text);
    }

    public void sendToAll(final String text) {
        // The server's form for a line to everyone is ALL text.
        this.send("ALL " + text);
    }

    static String getHostName(final esGame game) {
        // Vector.firstElement throws NoSuchElementException while no user is known.
        return game.users.firstElement();
    }

    static String getMessagePrefix(final esGame game) {
        return game.messagePrefix;
    }

    static String getMessageSuffix(final esGame game) {
        return game.messageSuffix;
    }

    /** Puts the player's name into the chat's input field, ready to address them. */
    public void playerDoubleClicked(final String name) {
        final TextInputField field = this.mainPanel.chatPanel.inputField;
        field.setText(name + ": ");
        field.repaint();
        field.requestFocus();
    }

    public void showStatus(final String text) {
        this.statusLine.setText(text);
    }

    /** Shows a modal message with a row of buttons; returns the button pressed (1 for the first), 0 when closed. */
    public int showMessage(final String title, final String text, final String[] buttons, final Frame parentFrame) {
        final OptionDialog dialog = new OptionDialog(this, parentFrame, title, text, buttons);
        dialog.setVisible(true);
        // A modal dialog's setVisible returns only once it closes, so the result is read after the
        // choice.
        return dialog.getResult();
    }

    /** Where a window of the given size stands centred over the lobby (x as width, y as height). */
    public Dimension getCenteredLocation(final int width, final int height) {
        // Example: a lobby at (100, 50), 800 × 560, places a 480 × 200 window at (260, 230).
        return new Dimension(this.getX() + (this.getWidth() - width) / 2, this.getY() + (this.getHeight() - height) / 2);
    }

    /** The name cut to at most max characters; null stays null. */
    public String formatName(final String name, final int max) {
        // "abcdef" with max 3 gives "abc".
        return name == null || name.length() <= max ? name : name.substring(0, max);
    }

    public void drawIcon(final Graphics g, final Image icon, final int x, final int y, final int width, final int height) {
        // A null icon draws nothing.
        if (icon != null) {
            g.drawImage(icon, x, y, width, height, null);
        }
    }

    /** A blank placeholder image of one colour. */
    static Image blankImage(final int width, final int height, final Color color) {
        // TYPE_INT_RGB has no alpha, so the image is opaque.
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        final Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        // Disposing frees only the drawing context; the image keeps its pixels.
        g.dispose();
        return image;
    }
}

/*
 * Tests the lobby end to end. Each test runs a RelayServer on a free port in its own thread and
 * connects alice, then bob. The tests check the player lists, chat, seats and the table window's
 * meters. One test uses a bare socket that sends lines to alice. They also check the message shown
 * on a second seat click. The static helpers waitFor, click and find poll and drive the windows,
 * and ClientTest uses two of them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The lobby as users run it: the stand-in server and two clients, alice (the host) and bob. */
public class LobbyTest {
    private RelayServer server;
    private esGame alice;
    private esGame bob;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which client reads back through getPort.
        server = new RelayServer(0);
        // run blocks in its accept loop, so it needs a thread of its own.
        new Thread(server::run).start();
        alice = client("alice");
        // Bob connects only once alice's lobby lists four tables, so the relay names alice to him
        // first as an earlier user.
        waitFor(() -> alice.lobby.getItemCount() == 4);
        bob = client("bob");
        // Tests click bob's lobby, so they wait until it no longer ignores input.
        waitFor(() -> bob.lobby.getItemCount() == 4 && !bob.lobby.ignoreInput);
    }

    @After
    public void stop() throws Exception {
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
        // Closing the server socket ends run's accept loop through its IOException.
        server.close();
        alice.lobby.socket.close();
        bob.lobby.socket.close();
    }

    private esGame client(String name) throws Exception {
        esGame game = new esGame(name);
        game.setVisible(true);
        game.connect("localhost", server.getPort());
        return game;
    }

    /**
     * Polls up to 200 times at 50 ms, roughly ten seconds, then checks once more so a timeout
     * fails as an assertion.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A press and a release (or a click with the given count) at x, y, on the event thread. */
    static void click(Component component, int x, int y, int clicks) {
        // invokeLater returns before the events are dispatched, so callers follow with waitFor.
        EventQueue.invokeLater(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0, x, y, clicks, false, MouseEvent.BUTTON1));
            }
        });
    }

    /**
     * Searches depth first: a matching component comes before the matches inside it.
     */
    static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    /** The seat button of the table list's first row: seat 1 at x 150, seat 2 at 250, ... */
    private static void clickSeat(esGame game, int seat) {
        // For example, seat 3 gives x 350.
        click(game.lobby, 50 + seat * 100, 10, 1);
    }

    @Test
    public void eachClientListsBothPlayers() throws Exception {
        for (esGame game : new esGame[] {alice, bob}) {
            waitFor(() -> game.players.getItemCount() == 2);
            assertNotNull(game.players.find("alice"));
            assertNotNull(game.players.find("bob"));
        }
    }

    @Test
    public void chatGoesBothWays() throws Exception {
        bob.mainPanel.chatPanel.inputField.setText("hi alice");
        // A null event stands in for pressing Enter in the input field.
        bob.mainPanel.chatPanel.actionPerformed(null);
        alice.mainPanel.chatPanel.inputField.setText("hi bob");
        alice.mainPanel.chatPanel.actionPerformed(null);
        for (esGame game : new esGame[] {alice, bob}) {
            // The relay sends ALL lines back to their sender too, so each client shows both lines.
            waitFor(() -> game.mainPanel.chatPanel.textPanel.getItemCount() == 2);
            assertNotNull(game.mainPanel.chatPanel.textPanel.findItem("> bob: hi alice"));
            assertNotNull(game.mainPanel.chatPanel.textPanel.findItem("> alice: hi bob"));
        }
        assertEquals("", bob.mainPanel.chatPanel.inputField.getText());
    }

    @Test
    public void seatTakenShowsInBothClientsAndTheirTableWindows() throws Exception {
        // bob takes seat 2 of the last table, which then sorts first
        click(bob.lobby, 250, 100, 1);
        for (esGame game : new esGame[] {alice, bob}) {
            waitFor(() -> "bob".equals(game.lobby.getItem("4").getSlot(2)));
            // Row 0 must now be table 4.
            assertEquals("4", game.lobby.getItemAt(0).toString());
            assertEquals(4, game.lobby.getItemCount());
        }
        // Only bob, who sat down, gets a table window.
        waitFor(() -> bob.lobby.dialog != null && bob.lobby.dialog.isVisible());
    }

    @Test
    public void meterFollowsItsSeat() throws Exception {
        clickSeat(alice, 1);
        waitFor(() -> alice.lobby.dialog != null && alice.lobby.dialog.isVisible());
        List<MeterPanel> meters = find(alice.lobby.dialog, MeterPanel.class);
        // The first meter belongs to seat 1, where alice sits, and turns active once her seat is
        // confirmed.
        waitFor(() -> meters.get(0).active);
        assertEquals(1, meters.get(0).level);
        assertTrue(!meters.get(1).active);
        // bob sits beside her: his seat's meter turns active in her window
        waitFor(() -> "alice".equals(bob.lobby.getItem("1").getSlot(1)));
        clickSeat(bob, 2);
        waitFor(() -> meters.get(1).active);
        assertEquals(1, meters.get(1).level);
    }

    @Test
    public void wrongAnswerGetsNoSeat() throws Exception {
        // A bare socket joins as mallory without running a client.
        try (Socket socket = new Socket("localhost", server.getPort())) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            out.println("mallory");
            String line;
            do {
                line = in.readLine();
            } while (!line.matches("FROM alice \\d+ \\d*"));
            out.println("TO alice KEY 1");
            out.println("TO alice 1 3");
            out.println("ALL CHAT done");
            // The relay hands on one connection's lines in order, so once the chat line arrives
            // alice has read the two earlier lines.
            waitFor(() -> alice.mainPanel.chatPanel.textPanel.getItemCount() == 1);
            // a seat that the host announced would come back to her before her own next line
            alice.sendToAll(esGame.CHAT + "checked");
            waitFor(() -> alice.mainPanel.chatPanel.textPanel.getItemCount() == 2);
            // Seat 3 of table 1 must still be empty after the lines from mallory.
            assertNull(alice.lobby.getItem("1").getSlot(3));
        }
    }

    @Test
    public void clickWhileTableWindowIsOpenShowsMessage() throws Exception {
        clickSeat(bob, 1);
        waitFor(() -> bob.lobby.dialog != null && bob.lobby.dialog.isVisible());
        // A second seat click while bob's table window is open.
        clickSeat(bob, 3);
        // The message is an OptionDialog owned by the table window.
        waitFor(() -> shownMessages(bob.lobby.dialog).size() == 1);
        OptionDialog message = shownMessages(bob.lobby.dialog).get(0);
        click(find(message, DialogButton.class).get(0), 5, 5, 1);
        waitFor(() -> !message.isVisible());
        // Clicking the first DialogButton closes the message with result 1 and takes no seat.
        assertEquals(1, message.getResult());
        assertNull(bob.lobby.getItem("1").getSlot(3));
    }

    /**
     * Only visible OptionDialogs count, so closed messages are left out.
     */
    private static List<OptionDialog> shownMessages(Window owner) {
        List<OptionDialog> shown = new ArrayList<>();
        for (Window window : owner.getOwnedWindows()) {
            if (window instanceof OptionDialog && window.isVisible()) {
                shown.add((OptionDialog) window);
            }
        }
        return shown;
    }
}

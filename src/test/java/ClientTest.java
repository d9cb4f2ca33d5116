/*
 * Tests a client that never connects. A table window deals a seated user fourteen tiles, each with
 * a distinct code from 1 to 106, sorted by points with codes above 104 last, and deals nothing to
 * a watcher. Clicking a tile selects it. Holding the chat list's top arrow keeps scrolling until
 * release, and a double click on a player starts a chat line to them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.HashSet;
import org.junit.After;
import org.junit.Test;

/** The lists and the table window of a client that is not connected. */
public class ClientTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own unconnected
     * game window.
     */
    private final esGame game = new esGame("carol");

    @After
    public void stop() {
        // Disposing the game after each test closes its windows, so they do not outlive the test.
        game.dispose();
    }

    @Test
    public void seatedUserIsDealtFourteenDistinctTilesInOrderAndAWatcherNone() {
        ListItem table = new ListItem(game, "1");
        CardTable watched = new CardTable(game, table);
        watched.refresh();
        assertEquals(0, watched.cards.size());

        // Seat index 3 gets the game's own user name, carol, which turns the next table window
        // from a watcher's into a player's.
        table.slots[3] = new Player(game, "carol", "carol", 1);
        CardTable tiles = new CardTable(game, table);
        tiles.refresh();
        assertEquals(14, tiles.cards.size());
        HashSet<Integer> codes = new HashSet<>();
        int last = 0;
        for (Card card : tiles.cards) {
            codes.add(card.code);
            assertTrue(card.code >= 1 && card.code <= 106);
            // Codes 105 and 106 sort as Integer.MAX_VALUE, so they must come after every other
            // tile. Points 3, 7 followed by code 105 passes.
            int order = card.code > 104 ? Integer.MAX_VALUE : card.getPoints();
            assertTrue(order >= last);
            last = order;
        }
        assertEquals(14, codes.size());

        Card first = tiles.cards.get(0);
        // One pixel inside the tile's corner, so the click lands within its bounds.
        tiles.click(first.x + 1, first.y + 1);
        assertTrue(first.selected);
    }

    @Test
    public void heldArrowScrollsTheList() throws Exception {
        game.setVisible(true);
        ColoredTextPanel lines = game.mainPanel.chatPanel.textPanel;
        // The list must be laid out with a height before its top index can be at the bottom.
        LobbyTest.waitFor(() -> lines.getSize().height > 0);
        for (int i = 0; i < 40; i++) {
            lines.appendText("> line " + i);
        }
        int bottom = lines.getTopIndex();
        assertEquals(lines.getMaxTopIndex(), bottom);
        // press the top arrow: the list scrolls toward its top, and on while the arrow is held
        Controller arrows = lines.scroller;
        arrows.dispatchEvent(new MouseEvent(arrows, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
        // The press moves the list by one line at once, before any repeat.
        assertEquals(bottom - 1, lines.getTopIndex());
        // Further steps come only from the repeat while the arrow stays held.
        LobbyTest.waitFor(() -> lines.getTopIndex() < bottom - 3);
        arrows.dispatchEvent(new MouseEvent(arrows, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
        int held = lines.getTopIndex();
        // If the top index is unchanged after 300 ms, repeating stopped at the release.
        Thread.sleep(300);
        assertEquals(held, lines.getTopIndex());
    }

    @Test
    public void doubleClickOnPlayerFillsChatInput() throws Exception {
        game.setVisible(true);
        game.players.addListItem(new Player(game, "dave", "dave", 1));
        // A click count of 2 on the first row counts as a double click on dave.
        LobbyTest.click(game.players, 20, 5, 2);
        LobbyTest.waitFor(() -> game.mainPanel.chatPanel.inputField.getText().equals("dave: "));
    }
}

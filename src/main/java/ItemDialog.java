/*
 * Builds a table's window from a row of four seat panels over the tile area, sized 480 by 200 and
 * centred over the lobby. Each seat panel gets this window and its seat number, 1 to 4, which
 * matches the table's slots. Closing the window only hides it, so it and its dealt tiles remain
 * for the next time it is shown.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** A table's window: a panel for each of the four seats, and the user's tiles. Closing it hides it. */
public class ItemDialog extends Frame {
    private static final long serialVersionUID = 24L;
    final esGame game;
    final ListItem table;
    private final CardTable cardTable;
    private final Dashboard[] seats = new Dashboard[4];

    public ItemDialog(final esGame game, final ListItem table) {
        super(table.name);
        this.game = game;
        this.table = table;
        this.cardTable = new CardTable(game, table);
        final Panel seatRow = new Panel(new GridLayout(1, 4));
        for (int i = 0; i < 4; ++i) {
            // Seat numbers run from 1, because the table's slots are indexed 1 to 4 and seat 0 is
            // never filled.
            this.seats[i] = new Dashboard(this, i + 1);
            seatRow.add(this.seats[i]);
        }
        this.add(seatRow, BorderLayout.NORTH);
        this.add(this.cardTable, BorderLayout.CENTER);
        this.setSize(480, 200);
        final Dimension location = game.getCenteredLocation(480, 200);
        // getCenteredLocation returns x in the Dimension's width and y in its height.
        this.setLocation(location.width, location.height);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(final WindowEvent windowEvent) {
                ItemDialog.this.setVisible(false);
            }
        });
    }

    static CardTable getTheme(final ItemDialog dialog) {
        return dialog.cardTable;
    }

    /** Brings the seats and the tiles in step with the table. */
    public void refresh() {
        for (int i = 0; i < 4; ++i) {
            this.seats[i].refresh();
        }
        // Seats are refreshed before the tiles. The tiles are dealt only once the user's own name
        // appears in a seat.
        this.cardTable.refresh();
    }
}

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * The user's tiles in a table's window, and the colours and marker that the seats' meters draw with.
 * A seated user is dealt 14 distinct tiles from the 106 codes; a click on a tile raises or lowers it.
 */
public class CardTable extends Canvas {
    private static final long serialVersionUID = 28L;
    static final int CARD_WIDTH = 26;
    static final int CARD_HEIGHT = 34;
    final Color fourthColor = Color.orange;
    final Font cardFont = new Font("SansSerif", Font.BOLD, 14);
    final int firstSpecialCode = 105;
    final int secondSpecialCode = 106;
    final Color activeColor = new Color(40, 120, 60);
    final Color inactiveColor = Color.darkGray;
    final Image markerImage = esGame.blankImage(10, 10, Color.yellow);
    private final esGame game;
    private final ListItem table;
    final Vector<Card> cards = new Vector<>();

    public CardTable(final esGame game, final ListItem table) {
        this.game = game;
        this.table = table;
        this.setBackground(this.activeColor);
        this.addMouseListener(new MouseAdapter() {
            public void mousePressed(final MouseEvent mouseEvent) {
                CardTable.this.click(mouseEvent.getX(), mouseEvent.getY());
            }
        });
    }

    static esGame getOwner(final CardTable cardTable) {
        return cardTable.game;
    }

    /** Deals the user's tiles once the user sits at the table; a watcher gets none. */
    public void refresh() {
        // Dealing stops once the user has tiles, so later refreshes never deal again; a user at no
        // seat gets none.
        for (int seat = 1; seat <= 4 && this.cards.isEmpty(); ++seat) {
            if (this.game.userName.equals(this.table.getSlot(seat))) {
                this.deal();
            }
        }
        this.repaint();
    }

    /** Deals 14 distinct tiles in a row: numbered tiles by their points, jokers last. */
    void deal() {
        final Vector<Integer> codes = new Vector<>();
        // Each code from 1 to 106 appears once, so the first 14 after shuffling are always
        // distinct.
        for (int code = 1; code <= 106; ++code) {
            codes.add(code);
        }
        Collections.shuffle(codes);
        for (final int code : codes.subList(0, 14)) {
            this.cards.add(new Card(this, code));
        }
        // Codes above 104, the two special codes, sort after every other tile; the rest are
        // ordered by their points.
        this.cards.sort(Comparator.comparingInt(card -> card.code > 104 ? Integer.MAX_VALUE : card.getPoints()));
        for (int i = 0; i < this.cards.size(); ++i) {
            // Tiles stand 4 pixels apart, each 30 wide with the gap: the fourth starts at x = 10 +
            // 3 × 30 = 100.
            this.cards.get(i).x = 10 + i * (CARD_WIDTH + 4);
            this.cards.get(i).y = 20;
        }
    }

    void click(final int x, final int y) {
        for (final Card card : this.cards) {
            // The right and bottom edges fall outside the tile; only the first tile under the
            // point toggles.
            if (x >= card.x && x < card.x + CARD_WIDTH && y >= card.y && y < card.y + CARD_HEIGHT) {
                card.selected = !card.selected;
                // A raised tile sits 10 pixels above the others.
                card.y = card.selected ? 10 : 20;
                this.game.showStatus(card.getLabel());
                this.repaint();
                return;
            }
        }
    }

    /** Draws a seat's level inside the given box. */
    public void drawLevel(final Graphics g, final int level, final int x, final int y, final int width, final int height) {
        // A level of 0 or less, as a free seat has, draws nothing.
        if (level > 0) {
            g.setFont(this.cardFont);
            g.setColor(Color.white);
            final String text = String.valueOf(level);
            // The text is centred across the box, with its baseline 5 pixels below the box's
            // middle.
            g.drawString(text, x + (width - g.getFontMetrics().stringWidth(text)) / 2, y + height / 2 + 5);
        }
    }

    public void paint(final Graphics g) {
        for (final Card card : this.cards) {
            card.draw(g);
        }
    }
}

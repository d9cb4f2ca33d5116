/*
 * Shows a list of players by name, keyed by each item's toString, in three looks: blue for a plain
 * row, black for the row under the pointer, and red on a filled highlight box for the pressed row.
 * A double click sends the pressed player's name to the game. getIcon returns the game's seat icon
 * for any name found in the list.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

public class ClickableListPanel extends Constants {
    private final esGame game;
    private static final long serialVersionUID = 17L;
    
    public ClickableListPanel(final esGame game, final int itemHeight) {
        super(game, itemHeight);
        this.game = game;
    }
    
    /**
     * Goes through the base addItem, which ignores a player whose toString matches one already
     * listed.
     */
    public void addListItem(final Player player) {
        this.addItem(player);
    }
    
    public void drawItem(final Graphics g, final Object item, final int y) {
        g.setFont(this.game.font);
        g.setColor(Color.blue);
        g.drawString(item.toString(), 15, y);
        g.setColor(Color.lightGray);
    }
    
    public void drawHoverItem(final Graphics g, final Object item, final int y) {
        g.setFont(this.game.font);
        g.setColor(Color.black);
        g.drawString(item.toString(), 15, y);
    }
    
    public void drawPressedItem(final Graphics g, final Object item, final int y) {
        g.setFont(this.game.font);
        g.setColor(this.game.highlightColor);
        // The box starts 15 pixels above the baseline, the offset the base class uses for its
        // first row, so it covers the row's text and 3 pixels below it.
        g.fillRect(0, y - 15, 99, 18);
        g.setColor(this.game.highlightColor.darker());
        g.drawRect(0, y - 15, 99, 18);
        g.setColor(Color.red);
        g.drawString(item.toString(), 15, y);
    }
    
    public Dimension getMinimumSize() {
        return new Dimension(170, 100);
    }
    
    public Dimension getPreferredSize() {
        return new Dimension(170, 100);
    }
    
    public void mouseClicked(final MouseEvent mouseEvent) {
        if (mouseEvent.getClickCount() <= 1) {
            super.mouseClicked(mouseEvent);
            return;
        }
        // mousePressed has already set the pressed row for this click, so the selection is the
        // player under the pointer.
        final Player selectedPlayer = (Player)this.getSelectedItem();
        if (selectedPlayer != null) {
            this.game.playerDoubleClicked(selectedPlayer.name);
        }
        super.mouseClicked(mouseEvent);
    }
    
    public Player find(final String name) {
        return (Player)this.findItem(name);
    }

    /** The icon drawn beside a seated player's name: none for a name that is not in the list. */
    public Image getIcon(final String name) {
        return this.find(name) == null ? null : this.game.seatIcon;
    }

    public void removeItemByName(final String name) {
        this.removeNamedItem(name);
    }
}

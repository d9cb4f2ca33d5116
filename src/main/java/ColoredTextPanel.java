/*
 * Keeps a scrolling log of text lines with the newest line in view. A line that starts with one of
 * four prefixes is drawn in that prefix's colour with its first two characters cut off. Any other
 * line is drawn whole in the game's text colour. Hover and pressed rows draw the same as plain
 * rows, so the log shows no selection.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class ColoredTextPanel extends Constants {
    private final esGame game;
    private static final long serialVersionUID = 23L;
    private static String[] prefixes;
    
    public ColoredTextPanel(final esGame game, final int rowHeight) {
        super(game, rowHeight);
        this.game = game;
    }
    
    public void appendText(final String line) {
        // false skips the duplicate check, so a repeated line is still added.
        this.addItem(line, false);
        // With fewer lines than fit in the view, getMaxTopIndex is negative and scrollTo ignores
        // it, so the top stays where it was.
        this.scrollTo(this.getMaxTopIndex());
    }
    
    public void drawItem(final Graphics g, final Object item, final int y) {
        g.setFont(this.game.font);
        // Prefixes are tested in the order 3, 0, 2, 1, and the first match wins.
        if (item.toString().startsWith(ColoredTextPanel.prefixes[3])) {
            g.setColor(Color.red);
            g.drawString(item.toString().substring(2), 2, y);
        }
        else if (item.toString().startsWith(ColoredTextPanel.prefixes[0])) {
            g.setColor(Color.green);
            g.drawString(item.toString().substring(2), 2, y);
        }
        else if (item.toString().startsWith(ColoredTextPanel.prefixes[2])) {
            g.setColor(Color.blue);
            g.drawString(item.toString().substring(2), 2, y);
        }
        else if (item.toString().startsWith(ColoredTextPanel.prefixes[1])) {
            g.setColor(Color.lightGray);
            g.drawString(item.toString().substring(2), 2, y);
        }
        else {
            g.setColor(this.game.textColor);
            g.drawString(item.toString(), 2, y);
        }
    }
    
    public void drawHoverItem(final Graphics g, final Object item, final int y) {
        this.drawItem(g, item, y);
    }
    
    public void drawPressedItem(final Graphics g, final Object item, final int y) {
        this.drawItem(g, item, y);
    }
    
    public Dimension getMinimumSize() {
        return new Dimension(100, 140);
    }
    
    public Dimension getPreferredSize() {
        return new Dimension(100, 140);
    }
    
    static {
        ColoredTextPanel.prefixes = new String[] { "", "", "", "" };
    }
}

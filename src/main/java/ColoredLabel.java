import java.awt.Color;
import java.awt.Label;

/** A line of text in the program's font, in a colour of its own. */
public class ColoredLabel extends Label {
    private static final long serialVersionUID = 26L;

    public ColoredLabel(final esGame game, final String text) {
        super(text);
        this.setFont(game.defaultFont);
    }

    public void setTextColor(final Color color) {
        // The colour is the label's foreground, so it covers all of its text.
        this.setForeground(color);
    }
}

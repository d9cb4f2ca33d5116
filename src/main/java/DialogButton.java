/*
 * Paints a flat button with a border and a centred label, and darkens the fill while it is held.
 * The mouse handler records a press. It fires the action only on a release that follows a press
 * and lands inside the button, so dragging off before letting go cancels the action. Listeners are
 * chained through AWTEventMulticaster, and release detaches the mouse handler and drops every
 * listener.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A dialog's button, filled with its style's colour (the panel colour without one); it acts when released. */
public class DialogButton extends Canvas {
    private static final long serialVersionUID = 27L;
    private final esGame game;
    private final String label;
    private final Color style;
    final Dimension buttonSize;
    /**
     * Set on press and cleared on every release; it both darkens the fill and gates the action.
     */
    private boolean pressed;
    private ActionListener actionListener;
    private final MouseAdapter mouseHandler = new MouseAdapter() {
        public void mousePressed(final MouseEvent mouseEvent) {
            DialogButton.this.pressed = true;
            DialogButton.this.repaint();
        }

        public void mouseReleased(final MouseEvent mouseEvent) {
            final boolean wasPressed = DialogButton.this.pressed;
            DialogButton.this.pressed = false;
            DialogButton.this.repaint();
            if (wasPressed && DialogButton.this.contains(mouseEvent.getPoint()) && DialogButton.this.actionListener != null) {
                // The action command passed to listeners is the button's label.
                DialogButton.this.actionListener.actionPerformed(new ActionEvent(DialogButton.this, ActionEvent.ACTION_PERFORMED, DialogButton.this.label));
            }
        }
    };

    public DialogButton(final esGame game, final String label, final Color style, final int height) {
        this.game = game;
        this.label = label;
        this.style = style == null ? game.panelColor : style;
        // Width is the label's width plus 10 pixels on each side, but at least 60: a 70-pixel
        // label gives 90, while a 30-pixel label gives 60.
        this.buttonSize = new Dimension(Math.max(60, this.getFontMetrics(game.defaultFont).stringWidth(label) + 20), height);
        this.addMouseListener(this.mouseHandler);
    }

    public void addActionListener(final ActionListener listener) {
        // AWTEventMulticaster returns the new listener alone when none is held yet; otherwise it
        // returns a chain that calls each listener in turn.
        this.actionListener = AWTEventMulticaster.add(this.actionListener, listener);
    }

    /** Lets go of the button's listeners. */
    public void release() {
        this.removeMouseListener(this.mouseHandler);
        this.actionListener = null;
    }

    public Dimension getPreferredSize() {
        return this.buttonSize;
    }

    public void paint(final Graphics g) {
        final Dimension size = this.getSize();
        g.setColor(this.pressed ? this.style.darker() : this.style);
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(this.game.shadowColor);
        g.drawRect(0, 0, size.width - 1, size.height - 1);
        g.setFont(this.game.defaultFont);
        g.setColor(this.game.textColor);
        // The label is centred across, with its baseline 6 pixels above the bottom edge.
        g.drawString(this.label, (size.width - g.getFontMetrics().stringWidth(this.label)) / 2, size.height - 6);
    }
}

/*
 * Draws a narrow scrollbar along the right edge of a list, and moves the list's first visible row
 * with two arrows. A press first reads the list's current top row into the counter, steps the
 * counter by one, then scrolls the list to the counter's value. A release clears both arrows. The
 * thumb's position is the counter's value scaled over the track between the arrows. The counter's
 * maximum and the bar's bounds are read from the list only in refreshRange and refreshSize.
 */
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import javax.swing.DefaultBoundedRangeModel;

/**
 * A list's scrollbar: an arrow at the top that steps the list's first row down, one at the bottom that
 * steps it up, and the counter that holds that row. Its {@link TickerThread} repeats a held arrow.
 */
public class Controller extends Canvas implements MouseListener {
    private static final long serialVersionUID = 21L;
    private static final int WIDTH = 16;
    private final esGame game;
    private final Constants list;
    private final Arrow downButton = new Arrow();
    private final Arrow upButton = new Arrow();
    private final DefaultBoundedRangeModel counter = new DefaultBoundedRangeModel();

    public Controller(final esGame game, final Constants list) {
        this.game = game;
        this.list = list;
        this.addMouseListener(this);
        // The ticker is given this controller and made a daemon, so it never keeps the program
        // running on its own.
        final TickerThread ticker = new TickerThread(this);
        ticker.setDaemon(true);
        ticker.start();
    }

    static Arrow getDownButton(final Controller controller) {
        return controller.downButton;
    }

    static Arrow getUpButton(final Controller controller) {
        return controller.upButton;
    }

    static DefaultBoundedRangeModel getCounter(final Controller controller) {
        return controller.counter;
    }

    public void refreshRange() {
        // Clamped at zero, so a list that fits its view gives a maximum of 0, which paint checks
        // before dividing.
        this.counter.setMaximum(Math.max(0, this.list.getMaxTopIndex()));
    }

    public void refreshSize() {
        // Places the bar in the list's own coordinates: 16 pixels wide at the right edge, at full
        // height.
        this.setBounds(this.list.getSize().width - WIDTH, 0, WIDTH, this.list.getSize().height);
    }

    public void refreshPosition() {
        this.counter.setValue(this.list.getTopIndex());
    }

    /** Scrolls the list to the counter's value. */
    public void update() {
        this.list.scrollTo(this.counter.getValue());
    }

    public void paint(final Graphics g) {
        final int height = this.getSize().height;
        g.setColor(this.game.panelColor);
        g.fillRect(0, 0, WIDTH, height);
        // The track is the height less three widths: one for each arrow and one for the thumb. For
        // a 100-pixel bar the track is 52, and value 3 of maximum 6 puts the thumb's top at 16 +
        // 52 * 3 / 6 = 42.
        final int track = height - 3 * WIDTH;
        final int max = this.counter.getMaximum();
        g.setColor(this.game.panelColor.darker());
        // A maximum of 0 leaves the thumb at the top instead of dividing by zero.
        g.fillRect(2, WIDTH + (max == 0 ? 0 : track * this.counter.getValue() / max), WIDTH - 4, WIDTH);
        this.drawArrow(g, this.downButton, 3, WIDTH - 3);
        this.drawArrow(g, this.upButton, height - 3, height - WIDTH + 3);
    }

    private void drawArrow(final Graphics g, final Arrow arrow, final int tip, final int base) {
        g.setColor(arrow.pressed ? this.game.highlightColor : this.game.textColor);
        g.fillPolygon(new int[] { WIDTH / 2, 2, WIDTH - 2 }, new int[] { tip, base, base }, 3);
    }

    public void mousePressed(final MouseEvent mouseEvent) {
        // Reads the list's real top row first, so a step starts from where the list is, not from
        // an older counter value.
        this.refreshPosition();
        if (mouseEvent.getY() < WIDTH) {
            this.downButton.pressed = true;
            // DefaultBoundedRangeModel clamps the value to its range, so a step past the first or
            // last row leaves the value at that end.
            this.counter.setValue(this.counter.getValue() - 1);
        } else if (mouseEvent.getY() >= this.getSize().height - WIDTH) {
            this.upButton.pressed = true;
            this.counter.setValue(this.counter.getValue() + 1);
        }
        // A press between the arrows changes nothing, so this scroll goes to the row the list
        // already shows.
        this.update();
        this.repaint();
    }

    public void mouseReleased(final MouseEvent mouseEvent) {
        this.downButton.pressed = false;
        this.upButton.pressed = false;
        this.repaint();
    }

    public void mouseClicked(final MouseEvent mouseEvent) {
    }

    public void mouseEntered(final MouseEvent mouseEvent) {
    }

    public void mouseExited(final MouseEvent mouseEvent) {
    }

    /** One of the two arrows, pressed while the mouse holds it. */
    static class Arrow {
        boolean pressed;
    }
}

/*
 * Base for scrollable lists. Items live in an ItemModel, and visible rows are painted into an
 * offscreen image. The mouse sets a hover row and a pressed row, which subclasses draw differently
 * by overriding drawItem, drawHoverItem and drawPressedItem. Each add or remove that changes the
 * model calls refreshAll to bring the Controller scroller in line. updateLayout builds the back
 * buffer when the component is shown or resized, and paint draws through it, so painting needs
 * that buffer to exist first.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class Constants extends Panel implements ActionListener, MouseMotionListener, MouseListener, ComponentListener {
    private final esGame game;
    private static final long serialVersionUID = 19L;
    private Graphics bufferGraphics;
    /**
     * Index of the item drawn in the first row; scrollTo only sets it to a value from 0 to
     * getMaxTopIndex.
     */
    public int topIndex;
    public int viewHeight;
    /**
     * rowIndex, visibleRows, currentNode, currentValue and rowY are working state of renderBuffer,
     * rewritten on every render.
     */
    int rowIndex;
    private Image buffer;
    private Image background;
    public int rowHeight;
    private final ItemModel model;
    int visibleRows;
    /**
     * hoverIndex and pressedIndex are item indexes, not row numbers; -1 means no row.
     */
    private int hoverIndex;
    ListNode currentNode;
    Object currentValue;
    public Controller scroller;
    private int pressedIndex;
    /**
     * Item count times rowHeight, changed by one row on each add and remove.
     */
    public int contentHeight;
    public int viewWidth;
    int rowY;
    private static String layoutConstraint;
    static int branchFlag;

    public Constants(final esGame game, final int itemHeight) {
        this.game = game;
        this.model = new ItemModel(this.game);
        this.hoverIndex = -1;
        this.pressedIndex = -1;
        this.contentHeight = 0;
        this.rowHeight = itemHeight;
        this.scroller = new Controller(this.game, this);
        this.background = null;
        this.setLayout(null);
        this.add(Constants.layoutConstraint, this.scroller);
        // The panel is its own mouse, motion and component listener, so pointer moves and resizes
        // reach the methods below.
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        this.addComponentListener(this);
    }
    
    public void actionPerformed(final ActionEvent actionEvent) {
    }
    
    public void addItem(final Object item, final boolean checkDuplicate) {
        // Duplicates are judged by toString, through the model's find.
        if (checkDuplicate) {
            if (this.model.find(item.toString()) != null) {
                return;
            }
            this.model.add(item);
            this.contentHeight += this.rowHeight;
            this.refreshAll();
            return;
        }
        this.model.add(item);
        this.contentHeight += this.rowHeight;
        this.refreshAll();
    }
    
    public void addItem(final Object item) {
        // Uses toString as the label, and addLabeledItem always rejects a duplicate.
        this.addLabeledItem(item, item.toString());
    }
    
    public void addLabeledItem(final Object item, final String label) {
        if (this.model.find(item.toString()) != null) {
            return;
        }
        this.model.addLabeled(item, label);
        this.contentHeight += this.rowHeight;
        this.refreshAll();
    }
    
    public void addNotify() {
        super.addNotify();
    }
    
    public void updateLayout() {
        this.viewWidth = this.getSize().width;
        this.viewHeight = this.getSize().height;
        // Keep the existing back buffer until it has been discarded
        if (this.buffer != null && this.bufferGraphics != null) {
            return;
        }
        // A zero size, as before the component is laid out, leaves the buffer unbuilt until a
        // later resize or show.
        if (this.viewWidth <= 0) {
            return;
        }
        if (this.viewHeight <= 0) {
            return;
        }
        // Releases the old buffer's Graphics before the new image replaces it.
        if (this.bufferGraphics != null) {
            this.bufferGraphics.dispose();
        }
        this.buffer = this.createImage(this.viewWidth, this.viewHeight);
        this.bufferGraphics = this.buffer.getGraphics();
        this.bufferGraphics.setFont(this.getFont());
    }
    
    public void componentHidden(final ComponentEvent ce) {
    }
    
    public void componentMoved(final ComponentEvent ce) {
    }
    
    public void componentResized(final ComponentEvent ce) {
        // Dropping the buffer first makes updateLayout skip its early return and build one at the
        // new size.
        this.buffer = null;
        this.updateLayout();
        this.scroller.refreshSize();
        this.scroller.repaint();
        this.repaint();
    }
    
    public void componentShown(final ComponentEvent ce) {
        this.buffer = null;
        this.updateLayout();
        this.scroller.refreshSize();
        this.scroller.repaint();
        this.repaint();
    }
    
    public void drawItem(final Graphics g, final Object item, final int y) {
    }
    
    public void renderBuffer() {
        this.bufferGraphics.clearRect(0, 0, this.viewWidth, this.viewHeight);
        if (this.background != null) {
            this.bufferGraphics.drawImage(this.background, 0, 0, this);
        }
        // A zero row height falls back to 30 to avoid dividing by zero; the same guard comes
        // before each division by rowHeight in this class.
        if (this.rowHeight == 0) {
            this.rowHeight = 30;
        }
        // One extra row covers a partly visible last row: a 100-pixel view with 18-pixel rows
        // gives 100 / 18 + 1 = 6 rows.
        this.visibleRows = this.viewHeight / this.rowHeight + 1;
        this.currentNode = this.model.nodeAt(this.topIndex);
        // 15 is the text baseline of the first row; each later row is rowHeight lower.
        this.rowY = 15;
        for (this.rowIndex = 0; this.rowIndex < this.visibleRows; ++this.rowIndex) {
            // After the last item the loop runs on without drawing.
            if (this.currentNode != null) {
                this.currentValue = this.currentNode.value;
                // Pressed takes priority over hover when both point at the same item.
                if (this.topIndex + this.rowIndex == this.pressedIndex) {
                    this.drawPressedItem(this.bufferGraphics, this.currentValue, this.rowY);
                }
                else if (this.topIndex + this.rowIndex == this.hoverIndex) {
                    this.drawHoverItem(this.bufferGraphics, this.currentValue, this.rowY);
                }
                else {
                    this.drawItem(this.bufferGraphics, this.currentValue, this.rowY);
                }
                this.currentNode = this.currentNode.next;
                this.rowY += this.rowHeight;
            }
        }
    }
    
    public void drawHoverItem(final Graphics g, final Object item, final int y) {
    }
    
    public void drawPressedItem(final Graphics g, final Object item, final int y) {
    }
    
    public Object findItem(final String identifier) {
        return this.model.find(identifier);
    }
    
    public Object getItemAt(final int index) {
        return this.model.get(index);
    }
    
    public int getItemCount() {
        return this.model.count;
    }
    
    public int getTopIndex() {
        return this.topIndex;
    }
    
    /**
     * The pressed row doubles as the selection.
     */
    public Object getSelectedItem() {
        return this.model.get(this.pressedIndex);
    }
    
    public int getMaxTopIndex() {
        if (this.rowHeight == 0) {
            this.rowHeight = 30;
        }
        // Item count minus the rows that fit wholly: 20 items in a 100-pixel view of 18-pixel rows
        // gives 20 - 5 = 15. With fewer items than fit, the result is negative.
        return this.getItemCount() - this.viewHeight / this.rowHeight;
    }
    
    public void mouseClicked(final MouseEvent mouseEvent) {
    }
    
    public void mouseDragged(final MouseEvent mouseEvent) {
    }
    
    public void mouseEntered(final MouseEvent mouseEvent) {
    }
    
    public void mouseExited(final MouseEvent mouseEvent) {
        // Clearing the hover index removes the hover look once the pointer leaves.
        this.hoverIndex = -1;
        this.repaint();
    }
    
    public void mouseMoved(final MouseEvent mouseEvent) {
        if (this.rowHeight == 0) {
            this.rowHeight = 30;
        }
        // Finds the item under the pointer: with topIndex 4 and 18-pixel rows, y = 40 gives 4 + 40
        // / 18 = 6.
        this.hoverIndex = this.topIndex + mouseEvent.getY() / this.rowHeight;
        this.repaint();
        mouseEvent.consume();
    }
    
    public void mousePressed(final MouseEvent mouseEvent) {
        if (this.rowHeight == 0) {
            this.rowHeight = 30;
        }
        this.pressedIndex = this.topIndex + mouseEvent.getY() / this.rowHeight;
        this.repaint();
        mouseEvent.consume();
    }
    
    public void mouseReleased(final MouseEvent mouseEvent) {
    }
    
    public void paint(final Graphics g) {
        // Redraws the buffer image on every paint, then copies it to the screen in one step.
        this.renderBuffer();
        g.drawImage(this.buffer, 0, 0, this);
        this.buffer.flush();
    }
    
    public void removeItem(final Object item) {
        this.model.remove(item);
        this.contentHeight -= this.rowHeight;
        this.refreshAll();
    }
    
    public void removeNamedItem(final String identifier) {
        this.removeItem(this.findItem(identifier));
    }
    
    public void refreshAll() {
        this.scroller.refreshRange();
        this.scroller.refreshSize();
        this.scroller.refreshPosition();
        this.scroller.repaint();
        this.repaint();
    }
    
    public void setBackground(final Image background) {
        this.background = background;
    }
    
    public void scrollTo(final int index) {
        // An index past getMaxTopIndex or below 0 leaves the view unchanged.
        if (index > this.getMaxTopIndex()) {
            return;
        }
        if (index > -1) {
            this.topIndex = index;
            this.repaint();
        }
    }
    
    /**
     * Sets the pressed row without repainting; the change shows on the next paint.
     */
    public void setSelectedIndex(final int index) {
        this.pressedIndex = index;
    }
    
    /**
     * Calls paint directly, skipping AWT's default clearing of the background, since the back
     * buffer already covers the whole view.
     */
    public void update(final Graphics g) {
        this.paint(g);
    }
    
    static {
        // Decodes the constraint used to add the scroller to the layout
        char[] name = "".toCharArray();
        for (int length = name.length, n = 0; length > n; ++n) {
            name[n] ^= ((n % 5 == 0) ? '%' : ((n % 5 == 1) ? 'J' : ((n % 5 == 2) ? 'N' : ((n % 5 == 3) ? 'u' : '\"'))));
        }
        Constants.layoutConstraint = new String(name).intern();
    }
}

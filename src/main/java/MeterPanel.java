/*
 * A fixed 100×65 AWT panel that shows a level for its owning Dashboard. Each paint builds the
 * whole picture in an offscreen image and then copies it to the screen in one step. Colors, the
 * level drawing and a marker image all come from the theme that ItemDialog returns for the
 * dashboard's dialog. Callers change the level through setLevel, which repaints, while paint reads
 * the package fields active and flagged.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

class MeterPanel extends Panel
{
	public MeterPanel(Dashboard dashboard)
	{
		owner = dashboard;
		level = 0;
		active = false;
		flagged = false;
		setBackground(ItemDialog.getTheme(Dashboard.getDialog(dashboard)).activeColor);
		// The thread is started before the constructor returns, but the fields it may read are
		// already assigned above.
		new AnimationThread(this).start();
	}

    /**
     * The minimum and preferred sizes are equal and match the offscreen image, so the panel never
     * needs a larger buffer.
     */
    public Dimension getMinimumSize()
    {
        return new Dimension(100, 65);
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(100, 65);
    }

    public void paint(Graphics g)
    {
        // The flag is read once, so every branch of this paint call sees the same value.
        int branchFlag = Constants.branchFlag;
        if(branchFlag == 0)
        {
            // The buffer is created on the first paint and reused afterwards, so it stays 100×65
            // whatever size the layout gives the panel.
            if(offscreenImage != null)
            {
                if(branchFlag == 0)
                {
                    if(offscreenGraphics == null)
                    {
                        offscreenImage = createImage(100, 65);
                        offscreenGraphics = offscreenImage.getGraphics();
                    }
                }
            } else
            {
                offscreenImage = createImage(100, 65);
                offscreenGraphics = offscreenImage.getGraphics();
            }
        } else
        {
            offscreenGraphics = offscreenImage.getGraphics();
        }
        if(branchFlag == 0)
        {
            // An inactive panel is filled with the inactive color. An active panel with a positive
            // level gets the active fill and two offset 98×63 rectangles, black at (1,1) and
            // yellow at (0,0), which form a border. An active panel at level zero or below gets
            // the inactive color.
            if(!active)
            {
                offscreenGraphics.setColor(ItemDialog.getTheme(Dashboard.getDialog(owner)).inactiveColor);
                offscreenGraphics.fillRect(0, 0, 100, 65);
            } else
            if(branchFlag != 0)
            	offscreenGraphics.fillRect(0, 0, 100, 65);
            else
            if(level > 0)
            {
                offscreenGraphics.setColor(ItemDialog.getTheme(Dashboard.getDialog(owner)).activeColor);
                offscreenGraphics.fillRect(0, 0, 100, 65);
                offscreenGraphics.setColor(Color.black);
                offscreenGraphics.drawRect(1, 1, 98, 63);
                offscreenGraphics.setColor(Color.yellow);
                offscreenGraphics.drawRect(0, 0, 98, 63);
                if(branchFlag != 0)
                {
                    offscreenGraphics.setColor(ItemDialog.getTheme(Dashboard.getDialog(owner)).inactiveColor);
                    offscreenGraphics.fillRect(0, 0, 100, 65);
                }
            } else
            {
                offscreenGraphics.setColor(ItemDialog.getTheme(Dashboard.getDialog(owner)).inactiveColor);
                offscreenGraphics.fillRect(0, 0, 100, 65);
            }
        } else
        {
            offscreenGraphics.fillRect(0, 0, 100, 65);
        }
        // The theme draws the level into the box at (20,3), 60 wide and 60 high, on every paint in
        // every state.
        ItemDialog.getTheme(Dashboard.getDialog(owner)).drawLevel(offscreenGraphics, level, 20, 3, 60, 60);
        if(active && branchFlag == 0 && level > 0 && !flagged)
            offscreenGraphics.drawImage(ItemDialog.getTheme(Dashboard.getDialog(owner)).markerImage, 5, 5, null);
        if(branchFlag == 0)
        {
            // At level exactly 0 a label is chosen by the owner's mode: mode 1 uses labels[2], 2
            // uses labels[1], 3 uses labels[3] and 4 uses labels[0]. Any other mode draws no
            // label.
            if(level == 0)
            {
                offscreenGraphics.setColor(Color.lightGray);
                if(owner.mode == 1)
                    offscreenGraphics.drawString(labels[2], 2, 62);
                else
                if(owner.mode == 2)
                    offscreenGraphics.drawString(labels[1], 2, 62);
                else
                if(owner.mode == 3)
                    offscreenGraphics.drawString(labels[3], 2, 62);
                else
                if(owner.mode == 4)
                    offscreenGraphics.drawString(labels[0], 2, 62);
            }
            g.drawImage(offscreenImage, 0, 0, this);
        }
    }

    public void refresh()
    {
        // This only schedules a repaint, and paint then redraws the entire image.
        repaint();
    }

    public void setLevel(int level)
    {
        // The value is not range-checked. A negative level gets the inactive fill, but no label,
        // because a label needs level 0.
        this.level = level;
        repaint();
    }

    // Label strings are stored XOR-masked with a repeating five-value key
    private static String decode(String masked)
    {
        // Each character is XORed with a key chosen by index mod 5. For example, index 7 gives 7 %
        // 5 = 2 and key 84. Applying the method twice returns the input.
        char[] chars = masked.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 85;
                break;
            case 1:
                key = 54;
                break;
            case 2:
                key = 84;
                break;
            case 3:
                key = 94;
                break;
            default:
                key = 68;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	private static final long serialVersionUID = -188034052910530019L;
	private final Dashboard owner;
	private Image offscreenImage;
	private Graphics offscreenGraphics;
    /**
     * These are read on every paint. After changing active or flagged directly, call refresh to
     * show the change.
     */
    int level;
    boolean active;
    boolean flagged;
    /**
     * The four labels are decoded once when the class loads and are picked by mode in paint.
     */
    private static String labels[] = {
    		decode(""), decode(""), decode(""), decode("")
    };

}

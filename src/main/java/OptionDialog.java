/*
 * Shows a modal AWT dialog with one message label above a centered row of buttons, and records
 * which button ended it. The constructor sizes the dialog from the label's pixel width, positions
 * it, picks a style for each button by comparing its uppercased label with entries of the static
 * strings table, and registers itself as listener on every button and on the window. Because the
 * dialog is modal, showing it blocks the caller until actionPerformed or windowClosing disposes
 * it. getResult then reports the 1-based index of the clicked button, or 0 if the window was
 * closed.
 */
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class OptionDialog extends Dialog implements ActionListener, WindowListener
{
	private final esGame game;
	
	public OptionDialog(esGame g, Frame _parent, String _title, String _label, String[] _buttonLabels )
	{
		super( _parent, _title );
		this.game = g;
		this.buttonCount = 0;
		this.result = 0;
		
		this.setModal( true );
		// GridLayout fills cells in the order components are added, so the label takes the top row
		// and the button panel the bottom row.
		this.setLayout( new GridLayout( 2, 1 ) );
		
		Panel buttonPanel = new Panel();
		// With a null layout the buttons keep the explicit bounds set in the centering loop below.
		buttonPanel.setLayout( null );
		
		this.setBackground( this.game.backgroundColor );
		this.setFont( this.game.defaultFont );

        // the label component --------------------------------------------------------------------------------------
        ColoredLabel label = new ColoredLabel( this.game, _label );
        label.setTextColor( Color.gray );
		// The dialog is 60 px wider than the label text and at most 900 px wide; a label 200 px
		// wide gives 260.
		int width = 60 + this.getFontMetrics( this.game.defaultFont ).stringWidth( _label );
		if (width > 900) width = 900;
		this.setSize( width, 120 );
		if( _parent == null )
		{
			Dimension p = g.getCenteredLocation( this.getSize().width, this.getSize().height ); 
			this.setLocation( p.width, p.height );
		}
		else
		{
			// Centers horizontally over the parent and places the dialog one third of the way down
			// the parent's spare height.
			this.setLocation( _parent.getLocation().x + (_parent.getBounds().width - width) / 2,
                      		  _parent.getLocation().y + ((_parent.getBounds().height - 120) / 3) );
		}
		
		label.setBounds( 5, 30, width, 20 );
        this.add( label, strings[2] );
        
        this.buttonCount = _buttonLabels.length;
        this.buttons = new DialogButton[this.buttonCount];
        int buttonTotalWidth = 0;
		for(int index = 0; index < this.buttonCount; ++index )
		{
			// Labels matching strings[4] or strings[5] get the primary style, those matching
			// strings[0] or strings[1] the secondary style, and all others no style.
			if( _buttonLabels[index].toUpperCase().equals( strings[4] ) || 
				_buttonLabels[index].toUpperCase().equals( strings[5] ) )
			{
				this.buttons[index] = new DialogButton( this.game, _buttonLabels[index], this.game.primaryButtonStyle, 20 );
			}
			else if( _buttonLabels[index].toUpperCase().equals( strings[0] ) || 
	                 _buttonLabels[index].toUpperCase().equals( strings[1] ) )
			{
				this.buttons[index] = new DialogButton( this.game, _buttonLabels[index], this.game.secondaryButtonStyle, 20 );
			}
			else
			{
				this.buttons[index] = new DialogButton( this.game, _buttonLabels[index], null, 20 );
			}
			buttonPanel.add( this.buttons[index] );
			this.buttons[index].addActionListener( this );
			buttonTotalWidth += this.buttons[index].buttonSize.width;
		}
		
		this.add( buttonPanel, strings[3] );
		
		// center the row of buttons horizontally
		int xtmp = ( width - buttonTotalWidth ) / 2;
		// Each button after the first starts 2 px past the previous one; the start comes from the
		// button widths alone. Example: width 260 and two 80 px buttons give a start of 50, so the
		// second button sits at 132.
		for( int i = 0; i < this.buttonCount; i++ )
		{
			this.buttons[i].setBounds( xtmp, 20, this.buttons[i].buttonSize.width, this.buttons[i].buttonSize.height );
			xtmp += this.buttons[i].buttonSize.width + 2;
		}
		
		this.addWindowListener( this );
	}
	
	
	// action event handler-------------------------------------------------------------------------------
	
	public void actionPerformed( ActionEvent evt )
	{
		for(int index = 0; index < buttonCount; ++index)
		{
			// Compares the event source with each button, so the result is the clicked button's
			// position plus one; a source matching no button leaves the result unchanged.
			if( evt.getSource().equals( this.buttons[index] ) )
			{
				result = index + 1;
			}
		}
		this.dispose();
	}
	
	
	public void clearButtons()
	{
		// Releases each button and nulls its slot, tolerating a missing array or empty slots, then
		// removes all components from the dialog.
		if( buttons != null )
		{
			for(int index = 0; index < buttons.length; ++index)
			{
				if( buttons[index] != null )
				{
					buttons[index].release();
					buttons[index] = null;
				}
			}
		}
		this.removeAll();
	}
	

	public int getResult() {
		return this.result;
	}

	
	public void windowActivated( WindowEvent evt )
	{
	}
	
	
	public void windowClosed( WindowEvent evt )
	{
	}

	
	public void windowClosing( WindowEvent evt )
	{
		// Closing the window counts as no choice, so the result becomes 0 even if it was set
		// earlier.
		this.result = 0;
		this.clearButtons();
		dispose();
	}

	
	public void windowDeactivated( WindowEvent evt )
	{
	}

	
	public void windowDeiconified( WindowEvent evt )
	{
	}

	
	public void windowIconified( WindowEvent evt )
	{
	}

	
	public void windowOpened( WindowEvent evt )
	{
	}
	

	// data members -------------------------------------------------------------------------------
	private static final long serialVersionUID = 14L;
    private static String[] strings = new String[6];
    /**
     * Builds each table entry at class load by XORing its characters with a key that repeats every
     * five positions, then interns it. Entries serve as layout constraints and as the uppercase
     * labels that select button styles.
     */
    static
    {
        {
            String temp[] = { "", "", "", "", "", "" };
            for(int index_0 = 0; index_0 < temp.length; index_0++)
            {
                char[] temp2 = temp[index_0].toCharArray();
                for(int index_1 = 0, len = temp2.length; index_1 < len; index_1++)
                {
                    switch(index_1 % 5)
                    {
                        case 0:
                            temp2[index_1] = (char)(temp2[index_1] ^ 18);
                            break;
                        case 1:
                            temp2[index_1] = (char)(temp2[index_1] ^ 91);
                            break;
                        case 2:
                            temp2[index_1] = (char)(temp2[index_1] ^ 73);
                            break;
                        case 3:
                            temp2[index_1] = (char)(temp2[index_1] ^ 6);
                            break;
                        default:
                            temp2[index_1] = (char)(temp2[index_1] ^ 96);
                            break;
                    }
                }

                temp[index_0] = (new String(temp2)).intern();
            }

            strings = temp;
        }
    }
	
	private int buttonCount;
	private DialogButton[] buttons;
	/**
	 * 0 until a button is clicked, then 1 to buttonCount.
	 */
	private int result;
}

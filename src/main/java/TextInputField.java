/*
 * Implements a single-line text field drawn on a Canvas, with keyboard editing, optional masking
 * and action events. keyPressed handles Backspace, Enter, the digits-only rule and the length
 * limit by setting the submitted flag, and the keyTyped call that follows reads and clears that
 * flag to decide whether to append the typed character. Enter, and each accepted character when
 * submitOnType is set, fire an ActionEvent carrying the command string to listeners added through
 * addActionListener. paint draws into an offscreen image that the component listeners discard on
 * move or resize. It reads the BlinkTimer's blinkOn flag together with the focus state.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class TextInputField extends Canvas implements KeyListener, MouseListener, FocusListener, ComponentListener
{
	private final esGame game;
	
	public TextInputField(esGame g, String _command, int _width )
	{
		this.game = g;
		// The timer receives this field and is started at the end of the constructor.
		this.blinker = new BlinkTimer(this);
		this.submitted = false;
		this.enabled = true;
		this.ready = false;
		this.focused = false;
		this.hint = "";
		this.maxLength = 100;
		this.submitOnType = false;
		this.text = strings[1];
		this.width = 100;
		this.lastKeyTime = 0;
		this.repeatCount = 0;
		
		this.text = "";
		this.width = _width;
		this.offscreenGraphics = null;
		this.offscreenImage = null;
		this.font = new Font( strings[2], Font.PLAIN, 12 );
		this.command = _command;
		this.enableEvents( AWTEvent.KEY_EVENT_MASK );

		this.addKeyListener( this );
		this.addFocusListener( this );
		this.addMouseListener( this );
		this.addComponentListener( this );
		this.blinker.start();
		Thread.interrupted();
	}
	
	
	public void addActionListener( ActionListener l )
	{
		this.actionListener = AWTEventMulticaster.add( this.actionListener, l );
	}
	
	
	public void componentHidden( ComponentEvent evt ) {}

	
	/**
	 * Dropping the buffer makes the next paint allocate one matching the current size.
	 */
	public void componentMoved( ComponentEvent evt )
	{
		this.offscreenImage = null;
		this.repaint();
	}

	
	public void componentResized( ComponentEvent evt )
	{
		this.offscreenImage = null;
		this.repaint();
	}


	public void componentShown( ComponentEvent evt ) {}
	
	
	public void disableInput()
	{
		this.enabled = false;
		this.repaint();
	}
	
	
	public void enableInput()
	{
		this.enabled = true;
		this.repaint();
	}
	
	
	private void fireAction()
	{
		// With no listener added the event is simply not created.
		if( this.actionListener != null )
		{
			ActionEvent evt = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, this.command );
			this.actionListener.actionPerformed( evt );
		}
	}

	
	public void focusGained( FocusEvent evt )
	{
		this.focused = true;
		this.repaint();
	}

	
	public void focusLost( FocusEvent evt )
	{
		this.focused = false;
		// In submit-on-type mode, leaving the field empty fills it with strings[0] and fires an
		// action, so listeners still receive a value.
		if( this.submitOnType && this.text.length() == 0 )
		{
			this.text = strings[0];
			this.fireAction();
		}
		this.repaint();
	}
	
	
	public Dimension getMinimumSize()
	{
		// Height is fixed at 20 px, the height of the background image slices drawn in paint.
		return new Dimension( this.width, 20 );
	}
	
	
	public Dimension getPreferredSize()
	{
		return new Dimension( this.width, 20 );
	}
	
	
	public String getText()
	{
		return this.text;
	}
	
	
	public void keyPressed( KeyEvent evt )
	{
		if( this.enabled == false ) return;

		// Backspace removes the last character itself and sets submitted so the matching keyTyped
		// does not append anything.
		if( evt.getKeyCode() == KeyEvent.VK_BACK_SPACE )
		{
			this.submitted = true;
			if( this.text.length() > 0 )
				this.text = this.text.substring( 0, this.text.length() - 1 );
		}
		else if( evt.getKeyCode() == KeyEvent.VK_ENTER )
		{
			this.submitted = true;
			this.fireAction();
		}
		
		if( this.submitOnType )
		{
			// In submit-on-type mode any key code outside '0' to '9' marks the key as handled, so
			// only digits reach the text. For example, key A (code 65) is above '9' (57) and is
			// dropped.
			if( evt.getKeyCode() < '0' )
			{
				this.submitted = true;
			}
			if( evt.getKeyCode() > '9' ) this.submitted = true;
		}

		// Once the text holds maxLength characters further typing is swallowed. Backspace still
		// shortens it, because it is handled before this check.
		if( this.text.length() >= this.maxLength )
		{
			this.submitted = true;
		}
		
		this.repaint();

		try
		{
			lastKeyTime = System.currentTimeMillis();
		}
		catch (Exception e) {}
	}

	
	public void keyReleased( KeyEvent evt )
	{
		try
		{
			// Counts releases that land in the same millisecond as the last press. More than two
			// in a row, for example three in a row, clear the text.
			long time = System.currentTimeMillis() - lastKeyTime;
			if( time == 0 )
			{
				repeatCount++;
			}
			else
			{
				repeatCount = 0;
			}
			if (repeatCount > 2) setText("");
		}
		catch (Exception e)
		{
		}
	}
	
	
	public void keyTyped( KeyEvent evt )
	{
		if( this.enabled == false ) return;
		
		// Action keys, events already consumed elsewhere and keys flagged by keyPressed each clear
		// the flag and add nothing. The flag is reset here so that only the next character is
		// affected.
		if( evt.isActionKey() )
		{
			this.submitted = false;
			return;
		}
		
		if( evt.isConsumed() )
		{
			this.submitted = false;
			return;
		}

		if( this.submitted == true )
		{
			this.submitted = false;
			return;
		}
		
		if( this.submitted == false )
		{
			this.text += evt.getKeyChar();
			if( this.submitOnType )
			{
				this.fireAction();
			}
			this.repaint();
		}
		
		this.submitted = false;
	}
	
	// event handlers --------------------------------------------------------
	public void mouseClicked( MouseEvent evt )
	{
	}

	
	public void mouseEntered( MouseEvent evt )
	{
		this.setCursor( Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );
	}

	
	public void mouseExited( MouseEvent evt )
	{
		this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
	}

	
	/**
	 * Clicking requests keyboard focus, which keyPressed and keyTyped need in order to receive
	 * keys.
	 */
	public void mousePressed( MouseEvent evt )
	{
		this.requestFocus();
		this.repaint();
	}

	
	public void mouseReleased( MouseEvent evt ) {}
	

	
	// painting --------------------------------------------------------------
	public void paint( Graphics g )
	{
		Dimension size = this.getSize();
		if( this.offscreenImage == null )
		{
			// Disposes the old buffer's Graphics before allocating a new image sized to the
			// component.
			if( this.offscreenGraphics != null ) this.offscreenGraphics.dispose();
			this.offscreenImage = this.createImage( size.width, size.height );
			this.offscreenGraphics = this.offscreenImage.getGraphics();
		}
		
		this.offscreenGraphics.setFont( this.font );
		this.offscreenGraphics.clearRect( 0, 0, this.getSize().width, this.getSize().height );
		
		this.offscreenGraphics.clearRect( 0, 0, this.getSize().width, this.getSize().height );

		
		this.offscreenGraphics.setFont( this.font );
		this.offscreenGraphics.setColor( Color.gray );
		// field background drawn in three slices: left cap, stretched middle, right cap
		this.offscreenGraphics.drawImage( this.game.inputFieldImage, 0, 0, 10, 20, 0, 0, 10, 20, this );
		this.offscreenGraphics.drawImage( this.game.inputFieldImage, 10, 0, this.getSize().width - 10, 20, 10, 0, 20, 20, this );
		this.offscreenGraphics.drawImage( this.game.inputFieldImage, this.getSize().width - 10, 0, this.getSize().width, 20, 20, 0, 30, 20, this );

		this.offscreenGraphics.setFont( this.font );
		if ( this.enabled ) this.offscreenGraphics.setColor( this.game.textColor );
		else 				this.offscreenGraphics.setColor( Color.gray );
        
		String tmp = "";
		// With no hint the raw text is shown; otherwise the hint is repeated once per character,
		// so hint "*" with text "abc" displays "***".
		if (hint.equals("")) {
			if( this.blinker.blinkOn && focused )	this.offscreenGraphics.drawString( text + "", 2, 14 );
			else	 					    this.offscreenGraphics.drawString( text, 2, 14 );
			g.drawImage( this.offscreenImage, 0, 0, this );
			return;
		}
		// masked display: the hint string repeated once per typed character
		for (int x = 0; x < text.length(); x++) {
			tmp += hint;			
		}
		if( this.blinker.blinkOn && focused )	this.offscreenGraphics.drawString( tmp + "", 2, 14 );
		else	 					    this.offscreenGraphics.drawString( tmp, 2, 14 );		
		g.drawImage( this.offscreenImage, 0, 0, this );
	}
	
	
	public void setActionCommand( String _command )
	{
		this.command = _command;
	}
	
	
	public void setFont( Font _font )
	{
		// Stores the font only in the field that paint uses; the Component's own font is left
		// unchanged.
		this.font = _font;
	}
	
	
	public void setHint( String str )
	{
		this.hint = str;
	}
	
	
	public void setMaxLength( int _maxLength )
	{
		this.maxLength = _maxLength;
	}
	
	
	public void setText( String str )
	{
		this.text = str;
	}
	
	
	public void update( Graphics g )
	{
		// Calls paint directly, skipping the default background clear in update; paint itself
		// fills the whole area from the offscreen image.
		this.paint( g );
	}
	
	
	
	
	
	// data members ----------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 22L;
	
	String command;
	ActionListener actionListener;
	
	private static String strings[] = new String[3];        
	/**
	 * Each entry is built at class load by XORing its characters with a five-position repeating
	 * key and is then interned. Entries supply the initial text, the font family name and the
	 * value set on focus loss.
	 */
	static
	{
		{
			String temp[] = { "", "", "" };
			for( int index_0 = 0; index_0 < temp.length; index_0++ )
			{
				char[] temp2 = temp[index_0].toCharArray();
				for( int index_1 = 0, len = temp2.length; index_1 < len; index_1++ )
				{
					switch( index_1 % 5 )
					{
						case 0: 
							temp2[index_1] = (char)(temp2[index_1] ^ 42);
							break; 
						case 1: 
							temp2[index_1] = (char)(temp2[index_1] ^ 12);
							break; 
						case 2: 
							temp2[index_1] = (char)(temp2[index_1] ^ 71);
							break;
						case 3: 
							temp2[index_1] = (char)(temp2[index_1] ^ 121);
							break; 
						default: 
							temp2[index_1] = (char)(temp2[index_1] ^ 76); 
							break;
					}
				}
				temp[index_0] = new String( temp2 ).intern();
			}
			strings = temp;
		}
	}

	BlinkTimer blinker;
	/**
	 * Set in keyPressed to make the next keyTyped drop its character, and cleared in every
	 * keyTyped call that gets past the enabled check.
	 */
	boolean submitted;
	boolean enabled;
	boolean ready;
	boolean focused;
	Font font;
	String hint;
	/**
	 * Length at which keyPressed starts swallowing typed characters; the default is 100.
	 */
	int maxLength;
	boolean submitOnType;
	Graphics offscreenGraphics;
	Image offscreenImage;
	String text;
	int width;
	/**
	 * Time of the last handled key press, compared with each release to detect the
	 * same-millisecond repeats that clear the text.
	 */
	long lastKeyTime;
	int repeatCount;
}

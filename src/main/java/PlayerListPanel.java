/*
 * Draws and drives a lobby list of game tables, where each row shows a table name, a join button,
 * four seats and a status. drawItem, drawHoverItem and drawPressedItem paint the same row layout
 * from different button-sprite rows. The two paint states come from hoverButton and pressedButton,
 * which the mouse handlers set from fixed x ranges that match the drawn button positions. A
 * release on a valid button sends a join request through the game and opens an ItemDialog for that
 * table. sendPlayerList reports open and running tables to one user, along with a new numeric
 * challenge, and records the answer that reply is expected to carry.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Vector;

public class PlayerListPanel extends Constants
implements MouseListener, MouseMotionListener
{
    /**
     * Shared game object; it supplies fonts, colours, sprite images, player lookup and the
     * messaging calls used for joining and reporting tables.
     */
    private final esGame game;
    /**
     * Display and protocol text looked up by index: 0 seat label, 1 join label, 8 in-progress
     * label, 2 to 7 join-flow messages, 9 and 10 prefixes for the two table-list messages.
     */
    private static String[] strings = {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    };

    /**
     * While true, mousePressed leaves pressedButton alone and mouseReleased returns at once. It
     * starts true in the constructor.
     */
    boolean ignoreInput;

    private static final long serialVersionUID = 20L;

    private static final SecureRandom challengeRandom = new SecureRandom();

    public final int capacity = 5;

    /**
     * Button under the pointer: 0 join, 1 to 4 seats, 5 elsewhere in the row, -1 once the pointer
     * has left the panel. Any value above -1 makes drawHoverItem paint the highlighted row.
     */
    private int hoverButton = -1;

    /**
     * Button under the last press, using the same codes as hoverButton, or -1 when none.
     * mouseReleased resets it on every path past the ignoreInput check.
     */
    private int pressedButton;

    Socket socket;

    public ItemDialog dialog;

    public final int defaultRow = 4;

    /**
     * Table names checked by mouseReleased to refuse a second join. removeItem drops a name from
     * it when its table is removed.
     */
    Vector names;

    public PlayerListPanel(esGame game, int itemHeight)
    {
        super(game, itemHeight);
        this.game = game;
        ignoreInput = true;
        pressedButton = -1;
        dialog = new ItemDialog(game, new ListItem(game, ""));
        addMouseListener(this);
        addMouseMotionListener(this);
        // Initial capacity of 5, growing 5 at a time.
        names = new Vector(capacity, 5);
    }

    /**
     * Opens or closes a table for seating, then hands the row to addLabeledItem under its key so
     * the list reflects the new state. A null item is ignored.
     */
    public void setExpanded(ListItem listItem, boolean flag)
    {
        if(listItem == null)
            return;
        listItem.closed = !flag;
        addLabeledItem(listItem, listItem.getKey());
    }

    /**
     * Paints one 30-pixel row centred on y, from y-15 to y+15. Each button is built from three
     * slices of buttonImage: a 10-pixel left cap, a stretched middle and a 10-pixel right cap.
     * Source rows 0 to 20 give the resting look.
     */
    public void drawItem(Graphics g, Object item, int y) {
		ListItem listItem = (ListItem) item;
		if (listItem == null)
		{
			return;
		}
		g.setFont(game.listFont);
		g.setColor(game.panelColor);
        // In plain mode the background is a flat rectangle; otherwise rowImage is split into the
        // same three slices, so the row can stretch to the panel width.
        if(game.plainRows)
        {
            g.fillRect(1, y - 15, getSize().width, 30);
        } else
        {
            g.drawImage(game.rowImage, 1, y - 15, 11, y + 15, 0, 0, 10, 30, this);
            g.drawImage(game.rowImage, 11, y - 15, getSize().width - 10, y + 15, 10, 0, 20, 30, this);
            g.drawImage(game.rowImage, getSize().width - 10, y - 15, getSize().width, y + 15, 20, 0, 30, 30, this);
        }
        g.setColor(game.panelColor.darker());
        g.drawRect(34, y - 15, getSize().width, 30);
        // The join button spans x 40 to 90, matching the 40 to 90 press zone. A running table
        // shows strings[8] in its place instead of a button.
        if(!listItem.inProgress)
        {
            g.drawImage(game.buttonImage, 40, y - 10, 50, y + 10, 0, 0, 10, 20, this);
            g.drawImage(game.buttonImage, 50, y - 10, 80, y + 10, 10, 0, 20, 20, this);
            g.drawImage(game.buttonImage, 80, y - 10, 90, y + 10, 20, 0, 30, 20, this);
            g.drawImage(game.joinIcon, 45, y - 6, this);
            g.setColor(game.textColor);
            g.drawString(strings[1], 57, y + 4);
        } else
        {
            g.drawString(strings[8], 57, y + 4);
        }
        g.drawString(item.toString(), 7, y + 5);
        g.setColor(Color.black);
        // Seat i (0 to 3) occupies x 110+100i to 190+100i. For i = 2 that is 310 to 390, the same
        // range mouseMoved maps to button 3.
        for(int i = 0; i < 4; i++)
        {
            String name = game.formatName(listItem.getSlot(i + 1), 10);
            if(name != null)
            {
                // Centres the name on x 153+100i, since the drawn text starts at 150 - (width/2 -
                // 3). For a 40-pixel name in seat 0, halfWidth is 17, the text starts at 133 and
                // the icon sits 22 pixels left, at 111.
                int halfWidth = getFontMetrics(game.listFont).stringWidth(name) / 2 - 3;
                g.setColor(game.textColor);
                g.drawString(name, 150 - halfWidth + i * 100, y + 4);
                game.drawIcon(g, game.players.getIcon(name), 150 - halfWidth + i * 100 - 22, y - 10, 20, 20);
            } else if(!listItem.closed && !listItem.inProgress)
            {
                // free seat button
                g.drawImage(game.buttonImage, 110 + i * 100, y - 10, 120 + i * 100, y + 10, 0, 0, 10, 20, this);
                g.drawImage(game.buttonImage, 120 + i * 100, y - 10, 180 + i * 100, y + 10, 10, 0, 20, 20, this);
                g.drawImage(game.buttonImage, 180 + i * 100, y - 10, 190 + i * 100, y + 10, 20, 0, 30, 20, this);
                g.drawImage(game.seatIcon, 116 + i * 100, y - 7, this);
                // The white copy drawn one pixel right and down, then the textColor copy over it,
                // gives the label a light shadow.
                g.setColor(Color.white);
                g.drawString(strings[0], 139 + i * 100, y + 5);
                g.setColor(game.textColor);
                g.drawString(strings[0], 138 + i * 100, y + 4);
            }
        }

        // Status text always goes at x 500, right of the fourth seat, which ends at 490.
        g.setColor(game.textColor);
        g.drawString(listItem.getStatus(), 500, y + 5);
    }
    
    /**
     * Paints the row under the pointer using the same layout as drawItem, but on a highlightColor
     * background. The button whose code equals hoverButton takes source rows 20 to 40. With
     * hoverButton at 5 the row is highlighted but every button stays at rest. With -1 the row
     * falls back to drawItem.
     */
    public void drawHoverItem(Graphics g, Object item, int y) {
        if (hoverButton > -1) {
            final ListItem listItem = (ListItem)item;
            g.setColor(game.highlightColor);
            g.fillRect(1, y - 15, getSize().width, 30);
            g.setColor(game.panelColor.darker());
            g.drawRect(1, y - 15, getSize().width, 30);
            g.drawRect(1, y - 15, 34, 30);
            if (!listItem.inProgress) {
                if (hoverButton == 0) {
                    g.drawImage(game.buttonImage, 40, y - 10, 50, y + 10, 0, 20, 10, 40, this);
                    g.drawImage(game.buttonImage, 50, y - 10, 80, y + 10, 10, 20, 20, 40, this);
                    g.drawImage(game.buttonImage, 80, y - 10, 90, y + 10, 20, 20, 30, 40, this);
                }
                else {
                    g.drawImage(game.buttonImage, 40, y - 10, 50, y + 10, 0, 0, 10, 20, this);
                    g.drawImage(game.buttonImage, 50, y - 10, 80, y + 10, 10, 0, 20, 20, this);
                    g.drawImage(game.buttonImage, 80, y - 10, 90, y + 10, 20, 0, 30, 20, this);
                }
                g.drawImage(game.joinIcon, 45, y - 6, this);
                g.setColor(Color.gray);
                // The table name is only redrawn here when the table is not running, so a running
                // table's highlighted row shows no name.
                g.drawString(listItem.name, 7, y + 5);
                g.drawString(PlayerListPanel.strings[1], 57, y + 4);
            }
            g.setColor(game.textColor);
            for (int j = 0; j < 4; ++j) {
                String name = game.formatName(listItem.getSlot(j + 1), 10);
                if (name != null) {
                    final int halfWidth = this.getFontMetrics(game.listFont).stringWidth(name) / 2 - 3;
                    g.setColor(game.textColor);
                    g.drawString(name, 150 - halfWidth + j * 100, y + 4);
                    game.drawIcon(g, game.players.getIcon(name), 150 - halfWidth + j * 100 - 22, y - 10, 20, 20);
                }
                else if (!listItem.closed && !listItem.inProgress) {
                    if (hoverButton == j + 1) {
                        g.drawImage(game.buttonImage, 110 + j * 100, y - 10, 120 + j * 100, y + 10, 0, 20, 10, 40, this);
                        g.drawImage(game.buttonImage, 120 + j * 100, y - 10, 180 + j * 100, y + 10, 10, 20, 20, 40, this);
                        g.drawImage(game.buttonImage, 180 + j * 100, y - 10, 190 + j * 100, y + 10, 20, 20, 30, 40, this);
                        g.drawImage(game.seatIcon, 116 + j * 100, y - 7, this);
                        g.setColor(Color.white);
                        g.drawString(PlayerListPanel.strings[0], 137 + j * 100, y + 4);
                        g.setColor(game.textColor);
                        g.drawString(PlayerListPanel.strings[0], 138 + j * 100, y + 4);
                    }
                    else {
                        g.drawImage(game.buttonImage, 110 + j * 100, y - 10, 120 + j * 100, y + 10, 0, 0, 10, 20, this);
                        g.drawImage(game.buttonImage, 120 + j * 100, y - 10, 180 + j * 100, y + 10, 10, 0, 20, 20, this);
                        g.drawImage(game.buttonImage, 180 + j * 100, y - 10, 190 + j * 100, y + 10, 20, 0, 30, 20, this);
                        g.setColor(Color.white);
                        g.drawImage(game.seatIcon, 116 + j * 100, y - 7, this);
                        g.drawString(PlayerListPanel.strings[0], 139 + j * 100, y + 5);
                        g.setColor(game.textColor);
                        g.drawString(PlayerListPanel.strings[0], 138 + j * 100, y + 4);
                    }
                }
            }
            g.setColor(game.textColor);
            g.drawString(listItem.getStatus(), 500, y + 5);
            return;
        }
        drawItem(g, item, y);
    }

    /**
     * Paints the row under a press. The pressed button uses source rows 40 to 60, and its icon and
     * label move one pixel right and down from their resting positions. When pressedButton is -1
     * it falls back to drawItem.
     */
    public void drawPressedItem(Graphics g, Object item, int y)
    {
        if(pressedButton > -1)
        {
            ListItem listItem = (ListItem)item;
            g.setColor(game.panelColor.darker());
            g.drawRect(1, y - 15, getSize().width, 30);
            g.drawRect(1, y - 15, 34, 30);
            if(!listItem.inProgress)
            {
                if(pressedButton == 0)
                {
                    g.drawImage(game.buttonImage, 40, y - 10, 50, y + 10, 0, 40, 10, 60, this);
                    g.drawImage(game.buttonImage, 50, y - 10, 80, y + 10, 10, 40, 20, 60, this);
                    g.drawImage(game.buttonImage, 80, y - 10, 90, y + 10, 20, 40, 30, 60, this);
                    g.drawImage(game.joinIcon, 46, y - 5, this);
                    g.setColor(Color.gray);
                    g.drawString(item.toString(), 7, y + 5);
                    g.drawString(strings[1], 58, y + 5);
                } else
                {
                    g.drawImage(game.buttonImage, 40, y - 10, 50, y + 10, 0, 0, 10, 20, this);
                    g.drawImage(game.buttonImage, 50, y - 10, 80, y + 10, 10, 0, 20, 20, this);
                    g.drawImage(game.buttonImage, 80, y - 10, 90, y + 10, 20, 0, 30, 20, this);
                    g.drawImage(game.joinIcon, 45, y - 6, this);
                    g.setColor(Color.gray);
                    g.drawString(item.toString(), 7, y + 5);
                    g.drawString(strings[1], 57, y + 4);
                    g.setColor(Color.black);
                }
            }
            g.setColor(game.textColor);
            for(int i = 0; i < 4; i++)
            {
                String name = game.formatName(listItem.getSlot(i + 1), 10);
                if(name != null)
                {
                    int halfWidth = getFontMetrics(game.listFont).stringWidth(name) / 2 - 3;
                    g.setColor(game.textColor);
                    g.drawString(name, 150 - halfWidth + i * 100, y + 4);
                    game.drawIcon(g, game.players.getIcon(name), 150 - halfWidth + i * 100 - 22, y - 10, 20, 20);
                } else if(!listItem.closed && !listItem.inProgress)
                {
                    if(pressedButton == i + 1)
                    {
                        g.drawImage(game.buttonImage, 110 + i * 100, y - 10, 120 + i * 100, y + 10, 0, 40, 10, 60, this);
                        g.drawImage(game.buttonImage, 120 + i * 100, y - 10, 180 + i * 100, y + 10, 10, 40, 20, 60, this);
                        g.drawImage(game.buttonImage, 180 + i * 100, y - 10, 190 + i * 100, y + 10, 20, 40, 30, 60, this);
                        g.drawImage(game.seatIcon, 117 + i * 100, y - 6, this);
                        g.setColor(game.textColor);
                        g.drawString(PlayerListPanel.strings[0], 138 + i * 100, y + 5);
                    } else
                    {
                        g.drawImage(game.buttonImage, 110 + i * 100, y - 10, 120 + i * 100, y + 10, 0, 0, 10, 20, this);
                        g.drawImage(game.buttonImage, 120 + i * 100, y - 10, 180 + i * 100, y + 10, 10, 0, 20, 20, this);
                        g.drawImage(game.buttonImage, 180 + i * 100, y - 10, 190 + i * 100, y + 10, 20, 0, 30, 20, this);
                        g.drawImage(game.seatIcon, 116 + i * 100, y - 7, this);
                        g.setColor(Color.white);
                        g.drawString(PlayerListPanel.strings[0], 139 + i * 100, y + 5);
                        g.setColor(game.textColor);
                        g.drawString(PlayerListPanel.strings[0], 138 + i * 100, y + 4);
                    }
                }
            }

            g.setColor(game.textColor);
            g.drawString(listItem.getStatus(), 500, y + 5);
            return;
        }
        drawItem(g, item, y);
    }

    /**
     * Returns the smallest number from 1 to 999 that no row uses as its name, as text. For rows
     * "1", "2" and "4" it returns "3". If all of 1 to 999 are taken, it uses the item count plus
     * one.
     */
    public String nextAvailableName()
    {
        for(int i = 1; i < 1000; i++)
        {
            ListItem listItem = (ListItem)findItem(String.valueOf(i));
            if(listItem == null)
            {
                return String.valueOf(i);
            }
        }

        return String.valueOf(getItemCount() + 1);
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(150, 200);
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(150, 200);
    }

    /**
     * Looks a row up by table name; null when none matches, with the result cast to ListItem.
     */
    public ListItem getItem(String name)
    {
        return (ListItem)findItem(name);
    }
    
    public void mouseEntered(final MouseEvent mouseEvent) {
        this.repaint();
    }
    
    public void mouseClicked(final MouseEvent mouseEvent) {
    }
    
    /**
     * Clearing hoverButton to -1 makes the next repaint draw the row unhighlighted.
     */
    public void mouseExited(final MouseEvent mouseEvent) {
        hoverButton = -1;
        this.repaint();
    }
    
    /**
     * Bounds are exclusive, so x = 110 or 190 is not on seat 1 and falls through to the final
     * checks. Those give 5 there and 0 only for x strictly between 40 and 90. For example, x = 250
     * gives 2 and x = 60 gives 0.
     */
    public void mouseMoved(final MouseEvent mouseEvent) {
        // 1-4: seat buttons, 0: the button left of them, 5: elsewhere
        if (mouseEvent.getX() > 410 && mouseEvent.getX() < 490) {
            hoverButton = 4;
        }
        else if (mouseEvent.getX() > 310 && mouseEvent.getX() < 390) {
            hoverButton = 3;
        }
        else if (mouseEvent.getX() > 210 && mouseEvent.getX() < 290) {
            hoverButton = 2;
        }
        else if (mouseEvent.getX() > 110 && mouseEvent.getX() < 190) {
            hoverButton = 1;
        }
        else if (mouseEvent.getX() <= 40 || mouseEvent.getX() >= 90) {
            hoverButton = 5;
        }
        else {
            hoverButton = 0;
        }
        // The superclass also receives the move, presumably to track the row under the pointer,
        // then the panel is repainted so drawHoverItem reflects the new button.
        super.mouseMoved(mouseEvent);
        this.repaint();
    }
    
    /**
     * Uses the same x ranges as mouseMoved, except that a press outside every button records -1,
     * so the release does nothing. The superclass is notified even while input is ignored.
     */
    public void mousePressed(final MouseEvent mouseEvent) {
        if (!ignoreInput) {
            if (mouseEvent.getX() > 410 && mouseEvent.getX() < 490) {
                pressedButton = 4;
            }
            else if (mouseEvent.getX() > 310 && mouseEvent.getX() < 390) {
                pressedButton = 3;
            }
            else if (mouseEvent.getX() > 210 && mouseEvent.getX() < 290) {
                pressedButton = 2;
            }
            else if (mouseEvent.getX() > 110 && mouseEvent.getX() < 190) {
                pressedButton = 1;
            }
            else if (mouseEvent.getX() <= 40 || mouseEvent.getX() >= 90) {
                pressedButton = -1;
            }
            else {
                pressedButton = 0;
            }
        }
        super.mousePressed(mouseEvent);
    }
    
    /**
     * Joins the table selected on press, through the seat or join button recorded in
     * pressedButton. A running table, a closed table pressed on a seat, or a seat already taken
     * consumes the event and returns early. That path skips the superclass release, the repaint
     * and the selection reset at the end.
     */
    public void mouseReleased(final MouseEvent mouseEvent) {
        if (ignoreInput) {
            return;
        }
        if (pressedButton > -1) {
            final ListItem selected = (ListItem)getSelectedItem();
            if (selected != null && selected.inProgress) {
                mouseEvent.consume();
                pressedButton = -1;
                return;
            }
            // The join button (0) is still accepted on a closed table, because only seat codes
            // above 0 are refused here.
            if (selected != null && selected.closed && pressedButton > 0) {
                mouseEvent.consume();
                pressedButton = -1;
                return;
            }
            if (selected != null) {
                if (pressedButton > 0 && selected.getSlot(pressedButton) != null) {
                    mouseEvent.consume();
                    pressedButton = -1;
                    return;
                }
                // When the dialog is already showing, only a message is raised, parented to that
                // dialog. The same happens when the table name is in names. In both cases the
                // existing dialog is shown again below.
                if (dialog != null && dialog.isVisible()) {
                    game.showMessage(PlayerListPanel.strings[6], PlayerListPanel.strings[4], new String[] { PlayerListPanel.strings[3] }, dialog);
                }
                else if (names.contains(selected.name)) {
                    game.showMessage(PlayerListPanel.strings[6], PlayerListPanel.strings[2], new String[] { PlayerListPanel.strings[3] }, null);
                }
                else {
                    this.dialog = null;
                    // A fresh dialog is bound to the selected table. The host is then told the
                    // table and button number, with 0 meaning the join button. The join is also
                    // applied locally through joinTable, and every lobby panel is refreshed.
                    this.dialog = new ItemDialog(game, selected);
                    game.mainPanel.chatPanel.inputField.requestFocus();
                    game.showStatus(PlayerListPanel.strings[7] + esGame.getMessagePrefix(game) + selected.name + " " + esGame.getMessageSuffix(game));
                    game.sendTo(esGame.getHostName(game), PlayerListPanel.strings[5] + selected.name + " " + pressedButton);
                    game.joinTable(selected.name, game.userName, String.valueOf(pressedButton));
                    game.lobby.refreshAll();
                }
                if (this.dialog != null) {
                    this.dialog.setVisible(true);
                    this.dialog.refresh();
                }
            }
        }
        // Clearing the press and the selection stops the next paint from showing a pressed or
        // selected row.
        pressedButton = -1;
        super.mouseReleased(mouseEvent);
        super.repaint();
        super.setSelectedIndex(-1);
    }
    
    /**
     * Looks up the player with the given name and attaches that same Player to every non-null row,
     * repainting after each. If no player is found, nothing changes.
     */
    public void setItemImage(final String name) {
        for (int i = 0; i < this.getItemCount(); ++i) {
            final ListItem listItem = (ListItem)this.getItemAt(i);
            if (listItem != null) {
                final Player player = this.game.players.find(name);
                if (player != null) {
                    listItem.setPlayer(player);
                    this.repaint();
                }
            }
        }
    }
    
    /**
     * Removes the table row and forgets its name in names. An unknown name does nothing.
     */
    public void removeItem(final String name) {
        final ListItem listItem = (ListItem)this.findItem(name);
        if (listItem == null) {
            return;
        }
        this.removeItem(listItem);
        if (this.names.contains(name)) {
            this.names.removeElement(name);
        }
    }
    
    /**
     * Waits half a second first, ignoring any interruption, then sends the user two messages. The
     * first lists the running tables. The second carries a fresh challenge and the tables not
     * closed.
     */
    public void sendPlayerList(final String user) {
        try {
            Thread.sleep(500L);
        }
        catch (Exception ex) {}
        String openTables = "";
        String tablesInProgress = "";
        for (int i = 0; i < this.getItemCount(); ++i) {
            final ListItem listItem = (ListItem)this.getItemAt(i);
            if (listItem != null) {
                if (!listItem.closed) {
                    openTables += listItem.name + "";
                }
                if (listItem.inProgress) {
                    tablesInProgress += listItem.name + "";
                }
            }
        }
        // nextInt(8999999) returns 0 to 8999998, so the challenge falls in 999999 to 9999997.
        this.game.challenge = challengeRandom.nextInt(8999999) + 999999;
        this.game.sendTo(user, strings[9] + tablesInProgress);
        this.game.sendTo(user, strings[10] + this.game.challenge + " " + openTables);
        // keep the expected answer to the challenge sent above
        long key = this.game.hashKey(String.valueOf(this.game.challenge));
        if (this.game.saltKeys) {
            key = key + this.game.userName.hashCode() - user.hashCode();
        }
        this.game.expectedKeys.addElement(String.valueOf(key));
    }
    
    /**
     * Removes the named row and adds it back through addLabeledItem under its key. This is the
     * same re-add setExpanded does, but the closed flag is left unchanged. An unknown name does
     * nothing.
     */
    public void selectItem(final String name) {
        final ListItem listItem = (ListItem)this.findItem(name);
        if (listItem == null) {
            return;
        }
        this.removeItem(listItem);
        this.addLabeledItem(listItem, listItem.getKey());
    }
}

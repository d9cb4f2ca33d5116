/*
 * Builds the lobby's chat from a line panel over an input field, and listens to that field itself.
 * Pressing Enter in the field sends the typed text to every user as a chat message through the
 * game's connection, then empties and repaints the field.
 */
import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The lobby's chat: its lines, and the field whose Enter sends a line to everyone. */
public class ChatPanel extends Panel implements ActionListener {
    private static final long serialVersionUID = 30L;
    private final esGame game;
    final ColoredTextPanel textPanel;
    final TextInputField inputField;

    public ChatPanel(final esGame game) {
        super(new BorderLayout());
        this.game = game;
        this.textPanel = new ColoredTextPanel(game, 15);
        this.inputField = new TextInputField(game, "chat", 400);
        this.inputField.addActionListener(this);
        this.add(this.textPanel, BorderLayout.CENTER);
        this.add(this.inputField, BorderLayout.SOUTH);
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        // An empty field sends nothing, so pressing Enter with no text neither sends a blank chat
        // line nor clears anything.
        if (this.inputField.getText().length() > 0) {
            this.game.sendToAll(esGame.CHAT + this.inputField.getText());
            this.inputField.setText("");
            this.inputField.repaint();
        }
    }
}

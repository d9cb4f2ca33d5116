import java.awt.BorderLayout;
import java.awt.Panel;

/** The lobby's layout: the table list, the player list beside it, and the chat under them. */
public class LobbyPanel extends Panel {
    private static final long serialVersionUID = 29L;
    final ChatPanel chatPanel;

    public LobbyPanel(final esGame game) {
        super(new BorderLayout());
        this.chatPanel = new ChatPanel(game);
        // game.lobby and game.players must exist before this panel is built, as the esGame
        // constructor ensures.
        this.add(game.lobby, BorderLayout.CENTER);
        this.add(game.players, BorderLayout.EAST);
        this.add(this.chatPanel, BorderLayout.SOUTH);
    }
}

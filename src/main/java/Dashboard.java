/*
 * Shows one seat of a table: the player's name over the seat's meter. The table's window builds it
 * with the seat number as mode. refresh reads the seat straight from the table's slots, so a free
 * seat blanks the name, makes the meter inactive and sets its level to 0.
 */
import java.awt.BorderLayout;
import java.awt.Panel;

/** One seat (mode 1 to 4) of a table's window: the seated player's name over the seat's meter. */
public class Dashboard extends Panel {
    private static final long serialVersionUID = 25L;
    private final ItemDialog dialog;
    final int mode;
    private final ColoredLabel nameLabel;
    private final MeterPanel meter;

    public Dashboard(final ItemDialog dialog, final int mode) {
        super(new BorderLayout());
        this.dialog = dialog;
        this.mode = mode;
        this.nameLabel = new ColoredLabel(dialog.game, "");
        this.meter = new MeterPanel(this);
        this.add(this.nameLabel, BorderLayout.NORTH);
        this.add(this.meter, BorderLayout.CENTER);
    }

    static ItemDialog getDialog(final Dashboard dashboard) {
        return dashboard.dialog;
    }

    boolean isOwnSeat() {
        // True only while the user's own name sits in this seat. The meter's animation thread
        // checks this to decide whether to blink.
        return this.dialog.game.userName.equals(this.dialog.table.getSlot(this.mode));
    }

    public void refresh() {
        final Player player = this.dialog.table.slots[this.mode];
        this.nameLabel.setText(player == null ? "" : player.name);
        this.meter.active = player != null;
        this.meter.setLevel(player == null ? 0 : player.rank);
    }
}

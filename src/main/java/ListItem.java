/** A table of the lobby: its name, and the players at its seats 1 to 4. */
public class ListItem {
    String name;
    boolean closed;
    boolean inProgress;
    /**
     * Five entries, so seats 1 to 4 index the array directly; slot 0 holds no seat.
     */
    final Player[] slots = new Player[5];

    public ListItem(final esGame game, final String name) {
        this.name = name;
    }

    /** The name of the player at the seat (1 to 4), or null while it is free. */
    public String getSlot(final int seat) {
        return this.slots[seat] == null ? null : this.slots[seat].name;
    }

    private int seated() {
        int seated = 0;
        for (int seat = 1; seat <= 4; ++seat) {
            if (this.slots[seat] != null) {
                ++seated;
            }
        }
        return seated;
    }

    public String getStatus() {
        return this.seated() + "/4";
    }

    /** Sorts the tables with more players first, then by number. */
    public String getKey() {
        // Fewer free seats give a smaller first digit, so fuller tables sort first. The name is
        // right-aligned to five characters, so names made of digits sort by number: table "7" with
        // 3 players gives "1    7".
        return (4 - this.seated()) + String.format("%5s", this.name);
    }

    /** Puts the player in the place of the one of the same name at this table. */
    public void setPlayer(final Player player) {
        for (int seat = 1; seat <= 4; ++seat) {
            // Every seat holding that name is replaced; a name at no seat changes nothing.
            if (player.name.equals(this.getSlot(seat))) {
                this.slots[seat] = player;
            }
        }
    }

    public String toString() {
        return this.name;
    }
}

/** Repaints a seat's meter twice a second, and blinks its marker while the seat is the user's own. */
class AnimationThread extends Thread {
    private final MeterPanel meter;

    AnimationThread(final MeterPanel meter) {
        this.meter = meter;
        this.setDaemon(true);
    }

    public void run() {
        try {
            while (true) {
                Thread.sleep(500L);
                final Dashboard seat = (Dashboard)this.meter.getParent();
                // A meter not yet placed in a seat, or on another player's seat, keeps its marker
                // off; on the user's own seat the marker flips every half second.
                this.meter.flagged = seat != null && seat.isOwnSeat() && !this.meter.flagged;
                this.meter.repaint();
            }
        }
        catch (InterruptedException exception) {
        }
    }
}

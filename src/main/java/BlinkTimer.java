/** Turns an input field's blink on and off twice a second, and repaints the field. */
class BlinkTimer extends Thread {
    private final TextInputField field;
    boolean blinkOn;

    BlinkTimer(final TextInputField field) {
        this.field = field;
        this.setDaemon(true);
    }

    public void run() {
        try {
            while (true) {
                // The blink shows for half a second, then hides for half a second.
                Thread.sleep(500L);
                this.blinkOn = !this.blinkOn;
                this.field.repaint();
            }
        }
        catch (InterruptedException exception) {
        }
    }
}

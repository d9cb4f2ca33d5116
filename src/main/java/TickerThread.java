/**
 * A background loop that, every 100 ms, checks the owning Controller's down and up buttons, steps
 * the controller's counter by one, and then updates and repaints the controller.
 */
class TickerThread extends Thread
{
	TickerThread(Controller controller)
	{
		owner = controller;
	}

    public void run()
    {
        int branchFlag = Constants.branchFlag;
        try
        {
            do
            {
                // A held button steps the counter about ten times a second.
                Thread.sleep(100L);
                boolean pressed;
                // With the flag at 0, a tick with neither button pressed skips the update and
                // repaint. If both buttons are pressed, down wins, so the counter goes from 5 to
                // 4.
                if(!Controller.getDownButton(owner).pressed)
                {
                    pressed = Controller.getUpButton(owner).pressed;
                    if(branchFlag == 0)
                    {
                        if(!pressed)
                            continue;
                        pressed = Controller.getDownButton(owner).pressed;
                    }
                } else
                {
                    pressed = Controller.getDownButton(owner).pressed;
                }
                if(branchFlag == 0)
                {
                    if(pressed)
                        Controller.getCounter(owner).setValue(Controller.getCounter(owner).getValue() - 1);
                    else
                    if(Controller.getUpButton(owner).pressed)
                        Controller.getCounter(owner).setValue(Controller.getCounter(owner).getValue() + 1);
                } else
                if(pressed)
                {
                    Controller.getCounter(owner).setValue(Controller.getCounter(owner).getValue() + 1);
                }
                owner.update();
                owner.repaint();
            } while(true);
        }
        catch(Exception exception) { }
    }

    private final Controller owner;
}

import java.util.TimerTask;

/**
 * The frame loop: each run repaints the canvas that gameCanvas.pendingState names, 0 the game
 * canvas and 2 the dress-up canvas. The canvases advance their animations on those repaints.
 */
final class FrameTimer extends TimerTask
{
    DressupDolls2 midlet;
    // Advanced by DressupCanvas on every tenth frame.
    int ticks;

    FrameTimer(DressupDolls2 m)
    {
        this.midlet = m;
    }

    public void run()
    {
        if (this.midlet.gameCanvas.pendingState == 2)
        {
            this.midlet.dressupCanvas.refresh();
        }
        else
        {
            this.midlet.gameCanvas.refresh();
        }
    }
}

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. startApp builds the canvases, forms, fonts, music and the stored state once, shows
 * the game canvas and starts the frame timer; destroyApp stops the timer and the music and saves
 * the high-score record.
 */
public final class DressupDolls2 extends MIDlet
{
    Display display;
    int screenWidth;
    int screenHeight;
    Font font;
    // What GameCanvas draws; 0 is the loading bar.
    int screenState;
    // 0 means sound on, 1 sound off.
    int soundState;
    Player player;
    GameCanvas gameCanvas;
    DressupCanvas dressupCanvas;
    NameForm nameForm;
    HighScoreForm highScoreForm;
    GameState gameState;
    FrameTimer timer;
    ImageFont textRenderer;
    ImageFont scoreRenderer;
    ImageFont labelFont;
    ImageFont textFont;
    ImageFont numberFont;
    String statusText = "";
    private Timer clock;

    protected void startApp()
    {
        // Resuming after pauseApp finds everything built already.
        if (this.display != null)
        {
            return;
        }
        this.display = Display.getDisplay(this);
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.textRenderer = new ImageFont(new int[] {0xFFFFFF, 0xFFFFFF, 0xFFE040});
        this.scoreRenderer = new ImageFont(new int[] {0xFFE040});
        this.labelFont = new ImageFont(new int[] {0xFFFFFF});
        this.textFont = new ImageFont(new int[] {0xFFFFFF, 0xFFFFFF, 0xFFFFFF});
        this.numberFont = new ImageFont(new int[] {0xFFFFFF});
        this.gameCanvas = new GameCanvas(this);
        this.gameCanvas.setFullScreenMode(true);
        // DressupCanvas copies the size in its constructor, so it is read first.
        this.screenWidth = this.gameCanvas.getWidth();
        this.screenHeight = this.gameCanvas.getHeight();
        this.dressupCanvas = new DressupCanvas(this);
        this.dressupCanvas.setFullScreenMode(true);
        this.nameForm = new NameForm(this);
        this.highScoreForm = new HighScoreForm(this);
        this.gameState = new GameState(this);
        try
        {
            this.player = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
            this.player.setLoopCount(-1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        this.display.setCurrent(this.gameCanvas);
        this.timer = new FrameTimer(this);
        this.clock = new Timer();
        this.clock.schedule(this.timer, 0, 50);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        this.clock.cancel();
        try
        {
            this.player.stop();
        }
        catch (Exception e)
        {
        }
        this.gameState.shutdown();
    }
}

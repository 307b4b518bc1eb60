import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Shows the player's name, score and country after Yes on the score screen. OK goes on to the
 * country confirm screen (99999), Back returns to the score screen (13).
 */
final class HighScoreForm extends Form implements CommandListener
{
    DressupDolls2 midlet;

    HighScoreForm(DressupDolls2 m)
    {
        super("Your Score");
        this.midlet = m;
        addCommand(new Command("OK", Command.OK, 1));
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    void showScore(int score, String name)
    {
        deleteAll();
        append(new StringItem("Name: ", name));
        append(new StringItem("Score: ", String.valueOf(score)));
        append(new StringItem("Country: ", this.midlet.nameForm.country));
    }

    public void commandAction(Command c, Displayable d)
    {
        this.midlet.screenState = (c.getCommandType() == Command.OK) ? 99999 : 13;
        this.midlet.display.setCurrent(this.midlet.gameCanvas);
    }
}

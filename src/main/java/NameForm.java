import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The text box behind the name and e-mail fields of the game canvas's form. OK hands what was
 * typed to the field that gameCanvas.formFocus names (0 name, 1 e-mail) and shows the game
 * canvas again. country holds the country chosen before a round.
 */
final class NameForm extends TextBox implements CommandListener
{
    DressupDolls2 midlet;
    // 0 name, 1 e-mail, as sent with the global scorecard request.
    String[] formFields = {"", ""};
    String formName = "";
    String formEmail = "";
    String submittedName = "";
    String country = "";

    NameForm(DressupDolls2 m)
    {
        super("Your Name / Your Email", "", 64, TextField.ANY);
        this.midlet = m;
        addCommand(new Command("OK", Command.OK, 1));
        setCommandListener(this);
    }

    void clear()
    {
        setString("");
    }

    public void commandAction(Command c, Displayable d)
    {
        String text = getString();
        if (this.midlet.gameCanvas.formFocus == 0)
        {
            this.midlet.gameCanvas.playerName = text;
            this.formFields[0] = text;
            this.formName = text;
            this.submittedName = text;
        }
        else
        {
            this.midlet.gameCanvas.playerEmail = text;
            this.formFields[1] = text;
            this.formEmail = text;
        }
        this.midlet.display.setCurrent(this.midlet.gameCanvas);
    }
}

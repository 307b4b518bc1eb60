/*
 * Checks the name screen that Start Game opens: typing into its two fields through the text box,
 * the country choice that starts dressing doll 1, and the alert when OK is pressed with the e-mail
 * empty. Each test starts on the name screen (20).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Alert;

import org.junit.Before;
import org.junit.Test;

public class NameFormTest
{
    DressupDolls2 m;

    @Before
    public void start() throws Exception
    {
        this.m = Phone.start();
        Phone.toMainMenu();
        Phone.key(Phone.FIRE);
        Phone.frame();
    }

    @Test
    public void nameEmailAndCountryStartDressingDollOne() throws Exception
    {
        assertEquals(20, this.m.screenState);
        // Phone.type opens the text box on the focused name field; OK copies the text into
        // gameCanvas and the form and shows the game canvas again.
        Phone.type("Ann");
        assertSame(this.m.gameCanvas, Phone.current());
        assertEquals("Ann", this.m.gameCanvas.playerName);
        assertEquals("Ann", this.m.nameForm.formFields[0]);
        assertEquals("Ann", this.m.nameForm.submittedName);
        // Down moves the focus to e-mail, so the same text box now fills only the e-mail fields,
        // and the name stays.
        Phone.key(Phone.DOWN);
        Phone.type("ann&co@example.com");
        assertEquals("ann&co@example.com", this.m.gameCanvas.playerEmail);
        assertEquals("ann&co@example.com", this.m.nameForm.formFields[1]);
        assertEquals("Ann", this.m.gameCanvas.playerName);
        // A second down reaches OK, which with both fields filled opens the country screen (3).
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals(3, this.m.screenState);

        // Left from 0 wraps to 25, the last of 26 countries, and two rights wrap through 0 to 1.
        Phone.key(Phone.LEFT);
        assertEquals(25, this.m.gameCanvas.countryIndex);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        assertEquals(1, this.m.gameCanvas.countryIndex);
        Phone.key(Phone.UP);
        assertEquals("other", this.m.gameCanvas.countries[1][this.m.gameCanvas.regionIndex]);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.frame();
        Phone.key(Phone.FIRE);
        assertEquals("Belgium", this.m.nameForm.country);
        // A frame later the dress-up canvas is current on doll 1, whose first category lists 14
        // items.
        Phone.frame();
        assertSame(this.m.dressupCanvas, Phone.current());
        Phone.frame();
        assertEquals(1, this.m.dressupCanvas.dollType);
        assertEquals(0, this.m.dressupCanvas.screenState);
        assertEquals(14, this.m.dressupCanvas.itemCounts[0]);
    }

    @Test
    public void okWithAnEmptyFieldShowsTheAlert() throws Exception
    {
        // Only the name is filled, so OK shows the alert and the screen stays 20.
        Phone.type("Ann");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Alert alert = (Alert) Phone.current();
        assertEquals("Please fill in name and e-mail", alert.getString());
        assertEquals(20, this.m.screenState);
        // Dismissing the alert returns to the game canvas, and a frame leaves the name screen as
        // it was.
        Phone.command(Alert.DISMISS_COMMAND);
        assertSame(this.m.gameCanvas, Phone.current());
        Phone.frame();
        assertEquals(20, this.m.screenState);
    }
}

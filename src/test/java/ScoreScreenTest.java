/*
 * Tests what follows a finished round: each test starts a game, plays one round as "Ann" and
 * checks that screenState is 13. From there the '*' key leads through the high score form, and the
 * '#' key goes straight back to menu state 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

public class ScoreScreenTest
{
    DressupDolls2 m;

    @Before
    public void start() throws Exception
    {
        this.m = Phone.start();
        Phone.toMainMenu();
        // Top 19 alone: (19 + 10) * 100 / 314 = 9, so the score is 90.
        Phone.round("Ann", 19);
        assertEquals(13, this.m.screenState);
    }

    @Test
    public void yesShowsTheFormThenOkAndConfirmKeepTheScore() throws Exception
    {
        // '*' shows highScoreForm, whose first three items hold the name, the score as text and
        // the country.
        Phone.key('*');
        assertSame(this.m.highScoreForm, Phone.current());
        assertEquals("Ann", ((StringItem) this.m.highScoreForm.get(0)).getText());
        assertEquals("90", ((StringItem) this.m.highScoreForm.get(1)).getText());
        assertEquals("Algeria", ((StringItem) this.m.highScoreForm.get(2)).getText());
        // A BACK command returns to gameCanvas and keeps state 13, so '*' can open the form again
        // below.
        Phone.command(new Command("Back", Command.BACK, 1));
        assertSame(this.m.gameCanvas, Phone.current());
        assertEquals(13, this.m.screenState);

        Phone.key('*');
        Phone.command(new Command("OK", Command.OK, 1));
        // OK leaves the game in state 99999. One frame and FIRE then reach state 2 with the score
        // stored.
        assertEquals(99999, this.m.screenState);
        Phone.frame();
        Phone.key(Phone.FIRE);
        assertEquals(90, this.m.gameCanvas.scores[5]);
        assertEquals("Ann", this.m.gameCanvas.names[5]);
        assertEquals("Algeria", this.m.nameForm.country);
        assertEquals(2, this.m.screenState);
        assertSame(this.m.gameCanvas, Phone.current());
    }

    @Test
    public void noKeepsTheScoreAndShowsTheMenu() throws Exception
    {
        // '#' skips the form, yet the score and name still land at index 5 and the menu returns.
        Phone.key('#');
        assertEquals(90, this.m.gameCanvas.scores[5]);
        assertEquals("Ann", this.m.gameCanvas.names[5]);
        assertEquals(2, this.m.screenState);
        assertSame(this.m.gameCanvas, Phone.current());
    }
}

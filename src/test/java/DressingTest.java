/*
 * Drives the dress-up canvas through the Phone harness, key by key and frame by frame, and checks
 * its fields after each step. Each test starts from the main menu of a newly started game. The
 * first test plays a whole round over both dolls to the score screen. The next two check which
 * slots each doll keeps when an item is worn, and the last checks that the pause menu's entries
 * return to the outfit or leave it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class DressingTest
{
    DressupDolls2 m;
    DressupCanvas d;

    /**
     * After the first test, Phone.start relaunches the game in the same host, so each test gets a
     * new MIDlet while the record store lives on.
     */
    @Before
    public void start() throws Exception
    {
        this.m = Phone.start();
        this.d = this.m.dressupCanvas;
        Phone.toMainMenu();
    }

    @Test
    public void wholeRoundOnBothDollsEndsOnTheScoreScreen() throws Exception
    {
        // Start Game, then the name and e-mail fields are filled through the text box, and two
        // downs reach OK; the FIRE after the next frame chooses a country, and two frames let the
        // dress-up canvas take over.
        Phone.key(Phone.FIRE);
        Phone.frame();
        Phone.type("Ann");
        Phone.key(Phone.DOWN);
        Phone.type("ann@example.com");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.frame();
        Phone.key(Phone.FIRE);
        Phone.frames(2);
        assertSame(this.d, Phone.current());
        // Right steps the category cursor up and wraps from 8 to 0, as the next right shows, so it
        // starts at 7.
        Phone.key(Phone.RIGHT);
        assertEquals(8, this.d.cursorIndex);
        // Keys act before the intro ends, but subState reaches 1 only after 59 to 61 frames, about
        // three seconds at the timer's 50 ms.
        assertTrue(Phone.framesUntil(() -> this.d.subState == 1, 61) >= 59);
        Phone.key(Phone.RIGHT);
        assertEquals(0, this.d.cursorIndex);
        Phone.key(Phone.LEFT);
        // Left wraps 0 to 8, and '4' then moves left like the left key, to 7.
        Phone.key('4');
        assertEquals(7, this.d.cursorIndex);
        // '6' moves right back to 8, and '5' opens that category as FIRE does in Phone.wear,
        // switching cursorMode to item browsing.
        Phone.key('6');
        Phone.key('5');
        assertEquals(1, this.d.cursorMode);
        // In item mode '6' starts a slide that lasts eight frames, the same eight Phone.wear waits
        // after each step.
        Phone.key('6');
        assertEquals(2, this.d.slideDirection);
        Phone.frames(8);
        assertEquals(0, this.d.slideDirection);
        // One step right from item 0 makes item 1 the one worn in slot 8.
        Phone.key(Phone.FIRE);
        assertEquals(1, this.d.equippedItems1[8]);
        // '0' closes the category and returns to the category cursor.
        Phone.key('0');
        assertEquals(0, this.d.cursorMode);

        // '#' moves on to doll 2: doll 1's slot keeps its item, and doll 2's first category lists
        // 3 items against doll 1's 14.
        Phone.next();
        assertEquals(2, this.d.dollType);
        assertEquals(1, this.d.equippedItems1[8]);
        assertEquals(3, this.d.itemCounts[0]);
        // Each doll now wears one item from category 8, the two values the score sum below adds.
        Phone.wear(8, 0);
        Phone.next();
        // (1 + 10) + (0 + 10) = 21: quotient 2100 / 314 = 6, bar 21 * 119 / 314 = 7.
        assertEquals(7, this.d.progress);
        assertEquals(60, this.d.finalScore);
        // After doll 2 the game canvas shows the score screen (13), and the main menu's first
        // entry becomes Play Again.
        assertSame(this.m.gameCanvas, Phone.current());
        assertEquals(13, this.m.screenState);
        assertEquals("Play Again", this.m.gameCanvas.mainMenuItems[0]);
    }

    @Test
    public void dollOneWearsByItsRules() throws Exception
    {
        Phone.toDressing("Ann", "ann@example.com");
        int[] e = this.d.equippedItems1;
        // Slots 0, 5 and 8 can be worn together.
        Phone.wear(0, 3);
        Phone.wear(5, 0);
        Phone.wear(8, 0);
        assertArrayEquals(new int[] {3, -1, -1, -1, -1, 0, -1, -1, 0}, e);
        // Wearing from category 1 clears slots 5 and 8 and loads its image.
        Phone.wear(1, 2);
        assertArrayEquals(new int[] {3, 2, -1, -1, -1, -1, -1, -1, -1}, e);
        assertNotNull(this.d.itemImages1[1]);
        // Category 7 in turn clears slot 1.
        Phone.wear(7, 0);
        assertArrayEquals(new int[] {3, -1, -1, -1, -1, -1, -1, 0, -1}, e);
        // Wearing 8 and then 5 clears slot 7, and both stay.
        Phone.wear(8, 1);
        Phone.wear(5, 1);
        assertArrayEquals(new int[] {3, -1, -1, -1, -1, 1, -1, -1, 1}, e);
        // Category 1 clears 5 and 8 again, and wearing 8 afterwards clears 1, so only slot 0 and
        // slot 8 remain.
        Phone.wear(1, 0);
        Phone.wear(8, 2);
        assertArrayEquals(new int[] {3, -1, -1, -1, -1, -1, -1, -1, 2}, e);
        // Left from the first top wraps to the last one.
        for (int i = 0; i < 3; i++)
        {
            Phone.key(Phone.LEFT);
            Phone.frames(8);
        }
        // Three steps left from item 2 pass 1 and 0 and wrap to 19, so this category holds 20
        // items.
        assertEquals(19, this.d.itemIndex);
    }

    @Test
    public void dollTwoWearsShirtOrTShirt() throws Exception
    {
        Phone.toDressing("Ann", "ann@example.com");
        Phone.next();
        int[] e = this.d.equippedItems2;
        // On doll 2, slots 6, 5 and 1 are kept together.
        Phone.wear(6, 0);
        Phone.wear(5, 4);
        Phone.wear(1, 1);
        assertArrayEquals(new int[] {-1, 1, -1, -1, -1, 4, 0, -1, -1}, e);
        // Category 8 clears slot 6, and wearing 6 again clears 8, so the two exclude each other.
        Phone.wear(8, 2);
        assertArrayEquals(new int[] {-1, 1, -1, -1, -1, 4, -1, -1, 2}, e);
        Phone.wear(6, 1);
        assertArrayEquals(new int[] {-1, 1, -1, -1, -1, 4, 1, -1, -1}, e);
    }

    @Test
    public void pauseMenuContinuesWithTheOutfitOrLeaves() throws Exception
    {
        Phone.toDressing("Ann", "ann@example.com");
        Phone.wear(8, 1);
        // '*' pauses dressing and shows the pause menu on the game canvas (100).
        Phone.key('*');
        assertSame(this.m.gameCanvas, Phone.current());
        assertEquals(100, this.m.screenState);
        // Up from entry 0 wraps to 3, so the menu has four entries; down wraps back to 0,
        // Continue.
        Phone.key(Phone.UP);
        assertEquals(3, this.m.gameCanvas.pauseMenuIndex);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertSame(this.d, Phone.current());
        // Continuing keeps the worn item and its image and clears paused.
        assertEquals(1, this.d.equippedItems1[8]);
        assertNotNull(this.d.itemImages1[8]);
        assertEquals(false, this.d.paused);

        // Entry 2 goes to the main menu (2), whose first entry reads Continue while a round is
        // open, and FIRE there resumes the same outfit.
        Phone.key('*');
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.frame();
        assertEquals(2, this.m.screenState);
        assertEquals("Continue", this.m.gameCanvas.mainMenuItems[0]);
        Phone.key(Phone.FIRE);
        assertSame(this.d, Phone.current());
        assertEquals(1, this.d.equippedItems1[8]);
        assertNotNull(this.d.itemImages1[8]);

        // Entry 1 ends the round on the name screen (20) with the typed name kept.
        Phone.key('*');
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.frame();
        assertSame(this.m.gameCanvas, Phone.current());
        assertEquals(20, this.m.screenState);
        assertEquals("Ann", this.m.gameCanvas.playerName);
    }
}

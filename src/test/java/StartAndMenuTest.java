/*
 * Tests the way from start-up to the main menu. The loading state 0 fills gameCanvas.progress,
 * intro state 1 follows, and FIRE leads to menu state 2. The tests also check the menu's sound
 * toggle, its text screens, and the heart drawn beside the selected item. Each test gets a fresh
 * DressupDolls2 from Phone.start(). Pixel checks paint one gameCanvas frame into an off-screen
 * 240x320 image and read a single colour.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class StartAndMenuTest
{
    DressupDolls2 m;

    @Before
    public void start() throws Exception
    {
        this.m = Phone.start();
    }

    /** The colour at x, y of a game canvas frame painted off screen. */
    int pixel(final int x, final int y) throws Exception
    {
        // A one-element array carries the colour out of the lambda, which can only assign to
        // captured arrays, not to captured locals.
        final int[] rgb = new int[1];
        Phone.onEventThread(() -> {
            Image frame = Image.createImage(240, 320);
            this.m.gameCanvas.paint(frame.getGraphics());
            frame.getRGB(rgb, 0, 1, x, y, 1, 1);
        });
        // getRGB yields ARGB. Masking drops the alpha byte so the result compares directly with
        // 0xRRGGBB constants such as heart.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void loadingBarFillsThenIntroThenMenuWithHeartBesideSelection() throws Exception
    {
        assertEquals(240, this.m.screenWidth);
        Phone.frames(10);
        assertEquals(0, this.m.screenState);
        assertTrue(this.m.gameCanvas.progress > 0);
        // Up to 24 more frames are allowed for loading to finish and reach the intro state.
        Phone.framesUntil(() -> this.m.screenState == 1, 24);
        Phone.key(Phone.FIRE);
        Phone.frame();
        assertEquals(2, this.m.screenState);
        assertEquals(7, this.m.gameCanvas.mainMenuItems.length);
        int heart = 0xE6143C;
        // Menu rows are 16 pixels apart, so item i's heart sits at x 180, y 69 + i * 16. Item 0 is
        // checked here.
        assertEquals(heart, pixel(180, 69));
        Phone.key(Phone.UP);
        // UP on the first of the 7 items wraps to the last, index 6. The following DOWN wraps back
        // to 0.
        assertEquals(6, this.m.gameCanvas.mainMenuIndex);
        assertEquals(heart, pixel(180, 69 + 6 * 16));
        // Only the selected row shows the heart, so row 0 must have lost it.
        assertNotEquals(heart, pixel(180, 69));
        Phone.key(Phone.DOWN);
        assertEquals(0, this.m.gameCanvas.mainMenuIndex);
        Phone.key(Phone.DOWN);
        assertEquals(heart, pixel(180, 69 + 16));
    }

    @Test
    public void soundToggleStopsAndStartsTheMusic() throws Exception
    {
        Phone.toMainMenu();
        assertEquals(Player.STARTED, this.m.player.getState());
        // Two DOWNs select item 2. Each FIRE plus a frame flips its label, soundState, and whether
        // player is started.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.frame();
        assertEquals("Sound Off", this.m.gameCanvas.mainMenuItems[2]);
        assertEquals(1, this.m.soundState);
        assertNotEquals(Player.STARTED, this.m.player.getState());
        Phone.key(Phone.FIRE);
        Phone.frame();
        assertEquals("Sound On", this.m.gameCanvas.mainMenuItems[2]);
        assertEquals(0, this.m.soundState);
        assertEquals(Player.STARTED, this.m.player.getState());
    }

    @Test
    public void instructionsAndAboutShowTheirTextAndSelectReturns() throws Exception
    {
        Phone.toMainMenu();
        // Item 1 opens state 21. FIRE in that state returns straight to the menu.
        Phone.select(1);
        assertEquals(21, this.m.screenState);
        assertEquals("Dress up the 'Perfect Couple'", this.m.gameCanvas.messageLines[0]);
        Phone.key(Phone.FIRE);
        assertEquals(2, this.m.screenState);
        Phone.select(5);
        // In the state-25 text screen, DOWN moves to page 1, which appears after one frame.
        Phone.key(Phone.DOWN);
        Phone.frame();
        assertEquals(25, this.m.screenState);
        assertEquals(1, this.m.gameCanvas.currentPage);
        assertEquals("Did you know that Fugu", this.m.gameCanvas.messageLines[0]);
        Phone.key(Phone.FIRE);
        Phone.frame();
        assertEquals(2, this.m.screenState);
    }
}

/*
 * Checks the stored high-score record across restarts of the game. startWith replaces the record
 * store with the given record, or none, and starts the game again; record reads the store's first
 * record back. One test plays rounds, exits and restarts to see the scores stored best first. The
 * other starts from a record whose last digit is 1 and follows the splash screens it brings.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameStateTest
{
    DressupDolls2 m;

    /** Starts the game over a record store that holds only the given record, or none. */
    DressupDolls2 startWith(String record) throws Exception
    {
        // A game is started and exited first, so none is open on the store when it is deleted; the
        // start at the end then reads only the record put here.
        Phone.start();
        Phone.exit();
        try
        {
            RecordStore.deleteRecordStore("DressupDolls2");
        }
        catch (RecordStoreNotFoundException e)
        {
        }
        if (record != null)
        {
            RecordStore store = RecordStore.openRecordStore("DressupDolls2", true);
            // length() counts chars, which equals the byte count only because the records here are
            // plain ASCII.
            store.addRecord(record.getBytes(), 0, record.length());
            store.closeRecordStore();
        }
        return this.m = Phone.start();
    }

    String record() throws Exception
    {
        RecordStore store = RecordStore.openRecordStore("DressupDolls2", false);
        String record = new String(store.getRecord(1));
        store.closeRecordStore();
        return record;
    }

    @Test
    public void exitSavesAndTheNextStartListsTheBestFirst() throws Exception
    {
        startWith(null);
        Phone.toMainMenu();
        Phone.round("Ann", 0);
        // '#' leaves the score screen, and menu entry 6 exits, which saves the record.
        Phone.key('#');
        Phone.select(6);
        assertNotSame(this.m, MIDletBridge.getCurrentMIDlet());
        // Top 0 scores 30 in slot 5, and exit moves it above the five zero entries; the record
        // ends with an empty status text and stage 0.
        assertEquals("Ann@30/A*0~B^0(C)0!D#0%E&0$0", record());

        this.m = Phone.start();
        assertEquals(30, this.m.gameCanvas.scores[0]);
        Phone.toMainMenu();
        Phone.round("Bob", 19);
        Phone.key('#');
        // Play Again, OK (still focused, the fields kept), a country, then Exit from the pause menu.
        Phone.key(Phone.FIRE);
        Phone.frame();
        Phone.key(Phone.FIRE);
        Phone.frame();
        Phone.key(Phone.FIRE);
        Phone.framesUntil(() -> this.m.dressupCanvas.subState == 1 && this.m.dressupCanvas.screenState == 0, 80);
        Phone.key('*');
        // Up wraps the pause menu to entry 3, Exit, which saves the finished round's score.
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.frame();
        assertNotSame(this.m, MIDletBridge.getCurrentMIDlet());

        this.m = Phone.start();
        Phone.toMainMenu();
        Phone.select(3);
        assertEquals(23, this.m.screenState);
        // Top 19 scored 90, and exit moved it above 30 with the zeros kept below.
        assertArrayEquals(new int[] {90, 30, 0, 0, 0, 0}, this.m.gameCanvas.scores);
        assertEquals("Bob", this.m.gameCanvas.names[0]);
        assertEquals("Ann", this.m.gameCanvas.names[1]);
    }

    @Test
    public void aRecordEndingInOneShowsTheSplashBeforeIntroAndNameScreen() throws Exception
    {
        // After the six entries come the status text ok and then the stage digit 1.
        startWith("A@50/B*40~C^30(D)20!E#10%F&0$ok1");
        assertEquals(1, this.m.gameState.stage);
        assertEquals("ok", this.m.statusText);
        Phone.framesUntil(() -> this.m.screenState != 0, 24);
        // Stage 1 shows the splash (8888) after the loading bar and before the intro, counted
        // once.
        assertEquals(8888, this.m.screenState);
        Phone.framesUntil(() -> this.m.screenState == 1, 24);
        assertEquals(1, this.m.gameState.splashCount);
        Phone.frame();
        Phone.key(Phone.FIRE);
        Phone.frame();
        Phone.round("Ann", 0);
        Phone.key('#');
        Phone.key(Phone.FIRE);
        // Play Again shows the splash again (88888) before the name screen, raising the count to
        // 2.
        assertEquals(88888, this.m.screenState);
        Phone.framesUntil(() -> this.m.screenState == 20, 24);
        assertEquals(2, this.m.gameState.splashCount);
    }
}

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.CommonInterface;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * Runs the game in MicroEmulator's headless host inside the test's JVM. Once started, the frame
 * timer's schedule is cancelled and each frame() runs the timer's own step, so the tests count
 * frames; keys and commands go through the emulator's display, on its event thread.
 */
final class Phone
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    static DressupDolls2 midlet;

    /** Starts the game: the first time through the host, later from the launcher an exit shows. */
    static DressupDolls2 start() throws Exception
    {
        if (midlet == null)
        {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "DressupDolls2"});
        }
        else
        {
            if (MIDletBridge.getCurrentMIDlet() == midlet)
            {
                exit();
            }
            // The launcher starts the suite's MIDlet again through the host, whose record store
            // lives on.
            Field common = Launcher.class.getDeclaredField("common");
            common.setAccessible(true);
            ((CommonInterface) common.get(MIDletBridge.getCurrentMIDlet())).initMIDlet(true);
        }
        long end = System.currentTimeMillis() + 10000;
        while (!(MIDletBridge.getCurrentMIDlet() instanceof DressupDolls2) || MIDletBridge.getCurrentMIDlet() == midlet)
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("the MIDlet did not start");
            }
            Thread.sleep(20);
        }
        midlet = (DressupDolls2) MIDletBridge.getCurrentMIDlet();
        midlet.timer.cancel();
        settle();
        return midlet;
    }

    /** Ends the game as its Exit does, returning to the host's launcher. */
    static void exit() throws Exception
    {
        onEventThread(() -> midlet.notifyDestroyed());
    }

    static void frame() throws Exception
    {
        midlet.timer.run();
        settle();
    }

    static void frames(int n) throws Exception
    {
        for (int i = 0; i < n; i++)
        {
            frame();
        }
    }

    /** Runs frames until done holds, at most the given number; returns how many ran. */
    static int framesUntil(BooleanSupplier done, int most) throws Exception
    {
        int n = 0;
        while (!done.getAsBoolean())
        {
            if (n++ == most)
            {
                throw new AssertionError("not reached in " + most + " frames, screenState " + midlet.screenState);
            }
            frame();
        }
        return n;
    }

    /** From the start: the loading bar, the intro shown, then select and the main menu shown. */
    static void toMainMenu() throws Exception
    {
        framesUntil(() -> midlet.screenState == 1, 60);
        frame();
        key(FIRE);
        frames(2);
    }

    /** Moves the main menu's selection to the item and selects it. */
    static void select(int menuIndex) throws Exception
    {
        for (int i = 0; i < 7 && midlet.gameCanvas.mainMenuIndex != menuIndex; i++)
        {
            key(DOWN);
        }
        key(FIRE);
        frame();
    }

    /** Start Game from the main menu, name and e-mail typed, the first country chosen. */
    static void toDressing(String name, String email) throws Exception
    {
        key(FIRE);
        frame();
        type(name);
        key(DOWN);
        type(email);
        key(DOWN);
        key(FIRE);
        frame();
        key(FIRE);
        framesUntil(() -> midlet.dressupCanvas.subState == 1 && midlet.dressupCanvas.screenState == 0, 80);
    }

    /** Select on the focused field of the name screen, type into the text box, then OK. */
    static void type(final String text) throws Exception
    {
        key(FIRE);
        onEventThread(() -> midlet.nameForm.setString(text));
        command(new Command("OK", Command.OK, 1));
    }

    /** Opens a category of the current doll, browses to the item and wears it. */
    static void wear(int category, int item) throws Exception
    {
        DressupCanvas d = midlet.dressupCanvas;
        if (d.cursorMode == 1)
        {
            key('0');
        }
        for (int i = 0; i < 9 && d.cursorIndex != category; i++)
        {
            key(RIGHT);
        }
        key(FIRE);
        for (int i = 0; i < item; i++)
        {
            key(RIGHT);
            frames(8);
        }
        key(FIRE);
    }

    /** A round from the main menu: a top on doll 1, nothing on doll 2, to the score screen. */
    static void round(String name, int top) throws Exception
    {
        toDressing(name, name + "@example.com");
        wear(8, top);
        next();
        next();
    }

    /** '#' on the current doll: doll 1 hands over to doll 2, doll 2 goes to the score screen. */
    static void next() throws Exception
    {
        key('#');
        framesUntil(() -> midlet.dressupCanvas.screenState == 0 && midlet.dressupCanvas.subState == 1
            || midlet.screenState == 13 && current() == midlet.gameCanvas, 400);
    }

    static void key(int keyCode) throws Exception
    {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
        settle();
    }

    static void command(final Command c) throws Exception
    {
        onEventThread(() -> MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(c, current()));
        settle();
    }

    static Displayable current()
    {
        return midlet.display.getCurrent();
    }

    /** Waits until every queued event and paint has run. */
    static void settle() throws Exception
    {
        for (int i = 0; i < 2; i++)
        {
            onEventThread(() -> { });
            Displayable d = current();
            if (d instanceof Canvas)
            {
                ((Canvas) d).serviceRepaints();
            }
        }
    }

    static void onEventThread(final Runnable r) throws Exception
    {
        // Once the game has ended, its display's event thread has ended too.
        if (MIDletBridge.getCurrentMIDlet() != midlet)
        {
            r.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] failure = new Throwable[1];
        midlet.display.callSerially(() -> {
            try
            {
                r.run();
            }
            catch (Throwable t)
            {
                failure[0] = t;
            }
            finally
            {
                done.countDown();
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!done.await(20, TimeUnit.MILLISECONDS) && MIDletBridge.getCurrentMIDlet() == midlet)
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("the event thread did not answer");
            }
        }
        if (failure[0] != null)
        {
            throw new AssertionError(failure[0]);
        }
    }
}

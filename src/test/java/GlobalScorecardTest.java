/*
 * Checks the global scorecard against a stub score server run as a separate Java process on a free
 * local port, set as the HTTP proxy. start copies the stub's score list to a temporary file and
 * starts the server over it; stop ends the process and deletes both files. The tests check the
 * request the server logs, scrolling through the fetched scores, a list shorter than the screen,
 * and a server that accepts the connection but never answers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GlobalScorecardTest
{
    DressupDolls2 m;
    Process server;
    File log;
    File scores;
    int port;

    @Before
    public void start() throws Exception
    {
        // Binding port 0 gets a free port from the system; the socket is closed again so the stub
        // can bind it.
        try (ServerSocket free = new ServerSocket(0))
        {
            this.port = free.getLocalPort();
        }
        // Java's standard proxy properties route the game's HTTP connections to the stub, whatever
        // host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        this.log = File.createTempFile("scoreserver", ".log");
        this.scores = File.createTempFile("scores", ".txt");
        Files.copy(Paths.get("stubs/scores.txt"), this.scores.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The stub runs as a single-file source program, and its output goes to the log that
        // serverLog reads.
        this.server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java",
            String.valueOf(port), this.scores.getPath()).redirectErrorStream(true).redirectOutput(this.log).start();
        this.m = Phone.start();
    }

    @After
    public void stop()
    {
        this.server.destroy();
        this.log.delete();
        this.scores.delete();
    }

    String serverLog() throws Exception
    {
        return new String(Files.readAllBytes(this.log.toPath()));
    }

    void toScorecard() throws Exception
    {
        // Main menu entry 4 opens the scorecard screen (24).
        Phone.select(4);
        assertEquals(24, this.m.screenState);
    }

    /** The request runs apart from the key; waits until its answer has moved the screen on. */
    void awaitAnswer() throws Exception
    {
        // Waits at most ten seconds in 20 ms steps; settle then runs the events the answer queued.
        long end = System.currentTimeMillis() + 10000;
        while (this.m.screenState == 24 && System.currentTimeMillis() < end)
        {
            Thread.sleep(20);
        }
        Phone.settle();
    }

    void awaitServer() throws Exception
    {
        // The stub is ready once its log says listening; compiling its source can take seconds,
        // hence up to 30.
        long end = System.currentTimeMillis() + 30000;
        while (!serverLog().contains("listening") && System.currentTimeMillis() < end)
        {
            Thread.sleep(100);
        }
    }

    @Test
    public void continueListsTheServersScoresToTheLast() throws Exception
    {
        awaitServer();
        Phone.toMainMenu();
        // The name and e-mail contain '&', and the log line below checks they reach the server
        // whole.
        Phone.toDressing("Ann & Bo", "ann&bo@example.com");
        Phone.key('*');
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.frame();
        toScorecard();
        // '#' on the scorecard screen returns to the main menu (2) without a request.
        Phone.key('#');
        assertEquals(2, this.m.screenState);
        Phone.frame();
        toScorecard();
        // '*' sends the request, whose answer arrives apart from the key.
        Phone.key('*');
        awaitAnswer();
        assertTrue(serverLog().contains("request game=DressupDolls2 name=Ann & Bo email=ann&bo@example.com"));
        // 255 shows the fetched list; the stub's file gives eight scores.
        assertEquals(255, this.m.screenState);
        assertEquals(8, this.m.gameCanvas.scoreCount);
        assertEquals("Maya 910", this.m.gameCanvas.topScores[0]);
        for (int i = 0; i < 5; i++)
        {
            Phone.key(Phone.DOWN);
        }
        // Five downs stop at 3: with eight scores and five rows, 8 - 5 = 3 is the last start, so
        // row five shows the last score.
        assertEquals(3, this.m.gameCanvas.scrollOffset);
        assertEquals("Ivy 290", this.m.gameCanvas.topScores[this.m.gameCanvas.scrollOffset + 4]);
        // Paints at the end of the list, rows 3 to 7.
        Phone.onEventThread(() -> this.m.gameCanvas.paint(Image.createImage(240, 320).getGraphics()));
        Phone.key(Phone.UP);
        assertEquals(2, this.m.gameCanvas.scrollOffset);
        Phone.key(Phone.FIRE);
        assertEquals(2, this.m.screenState);
    }

    @Test
    public void fewerThanFiveScoresAreListed() throws Exception
    {
        // The copied list is replaced by three lines before the request.
        Files.write(this.scores.toPath(), Arrays.asList("Ann 30", "Bo 20", "Cy 10"));
        awaitServer();
        Phone.toMainMenu();
        toScorecard();
        Phone.key('*');
        awaitAnswer();
        assertEquals(255, this.m.screenState);
        assertEquals(3, this.m.gameCanvas.scoreCount);
        // With fewer than five scores there is nothing to scroll, so down keeps offset 0, and the
        // paint runs over the short list.
        Phone.key(Phone.DOWN);
        assertEquals(0, this.m.gameCanvas.scrollOffset);
        Phone.onEventThread(() -> this.m.gameCanvas.paint(Image.createImage(240, 320).getGraphics()));
    }

    @Test
    public void theScreenAnswersWhileTheServerIsSilentThenTheMenuReturns() throws Exception
    {
        // The stub is stopped and its port taken by a socket that accepts but never answers.
        this.server.destroy();
        this.server.waitFor();
        try (ServerSocket silent = new ServerSocket(this.port))
        {
            silent.setSoTimeout(10000);
            Phone.toMainMenu();
            toScorecard();
            Phone.key('*');
            try (Socket held = silent.accept())
            {
                // While the connection is held open a frame still runs and the screen stays on 24.
                Phone.frame();
                assertEquals(24, this.m.screenState);
            }
        }
        // Closing the socket makes the request end, and the game returns to the main menu (2).
        awaitAnswer();
        assertEquals(2, this.m.screenState);
    }
}

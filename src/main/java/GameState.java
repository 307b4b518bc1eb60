import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The stage, the splash and the stored high-score record. At start a stored record goes to
 * gameCanvas.parseScores and its last digit becomes the stage (1 shows the splash). shutdown
 * moves the latest score (slot 5) into its place among the first five and writes the record back
 * in the format parseScores reads.
 */
final class GameState
{
    private static final String STORE_NAME = "DressupDolls2";
    DressupDolls2 midlet;
    int stage;
    Image splashImage;
    int splashCount;

    GameState(DressupDolls2 m)
    {
        this.midlet = m;
        try
        {
            this.splashImage = Image.createImage("/splash.png");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() > 0)
            {
                m.gameCanvas.parseScores(new String(store.getRecord(1)));
                this.stage = m.gameCanvas.variant;
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void shutdown()
    {
        int[] scores = this.midlet.gameCanvas.scores;
        String[] names = this.midlet.gameCanvas.names;
        // The first five are best first, so slot 5 moves up past every lower score.
        for (int i = 5; i > 0 && scores[i] > scores[i - 1]; i--)
        {
            int score = scores[i];
            scores[i] = scores[i - 1];
            scores[i - 1] = score;
            String name = names[i];
            names[i] = names[i - 1];
            names[i - 1] = name;
        }
        byte[] data = new StringBuffer().append(names[0]).append('@').append(scores[0])
            .append('/').append(names[1]).append('*').append(scores[1])
            .append('~').append(names[2]).append('^').append(scores[2])
            .append('(').append(names[3]).append(')').append(scores[3])
            .append('!').append(names[4]).append('#').append(scores[4])
            .append('%').append(names[5]).append('&').append(scores[5])
            .append('$').append(this.midlet.statusText).append(this.stage).toString().getBytes();
        try
        {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() > 0)
            {
                store.setRecord(1, data, 0, data.length);
            }
            else
            {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

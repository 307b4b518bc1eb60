/*
 * Drives the menus and front-end screens of a J2ME dress-up game, all keyed on the shared integer
 * midlet.screenState. paint draws the screen for the current state, and some states do work
 * instead of drawing: they reload images, step a frame counter or hand the display to another
 * canvas. keyPressed moves the per-screen indexes held here (menu rows, form focus, letter and
 * country, page, scroll offset) and calls handleSelect, which picks the next screenState. The
 * global score list is fetched over HTTP on its own thread, parsed into topScores and shown in
 * state 255. parseScores splits a stored, delimited record into the six local name and score
 * slots.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A single Canvas serves many screens. Its fields keep the cursor of each screen from one paint to
 * the next, and the owning MIDlet holds the state number that both paint and the key handlers
 * read.
 */
public final class GameCanvas extends Canvas
{
    /**
     * loadingImage and introImage are loaded once in the constructor. The other four are loaded by
     * loadImages, and every menu screen draws them.
     */
    Image loadingImage = null;
    Image introImage = null;
    Image menuBackground = null;
    Image buttonImage = null;
    Image heartImage = null;
    Image menuTextImage = null;
    /**
     * A 1-based page number for drawPagedList, which clamps it into 1..pageCount on every paint.
     * handleSelect sets it to 0, and the next paged screen raises that to 1.
     */
    public int currentPage;
    int pageCount;
    /**
     * Set by parseScores from the record's final character.
     */
    int variant;
    /**
     * Drops all six image references so they can be collected, then asks for a collection.
     * loadImages reloads only four of them, not loadingImage or introImage.
     */
    public final void releaseImages()
    {
        this.loadingImage = null;                                                                      
        this.introImage = null;                                                                              
        this.menuBackground = null;                                                        
        this.buttonImage = null;                                           
        this.heartImage = null;                                                                                
        this.menuTextImage = null;
        System.gc();
    }
    
    /**
     * The dress-up canvas releases its images first, so both canvases do not hold their artwork at
     * once. If one createImage throws, the later assignments in the try block are skipped and
     * those fields keep their earlier value.
     */
    private void loadImages()
    {
        this.midlet.dressupCanvas.releaseImages();
        try
        {    
            this.menuBackground = Image.createImage("/menubg.png");                                               
            this.buttonImage = Image.createImage("/btn.png");                                  
            this.heartImage = Image.createImage("/imgheart.png");                                                   
            this.menuTextImage = Image.createImage("/menutext.png");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only the countries table and the two startup images are set up here. midlet is assigned
     * last, and nothing before it reads midlet.
     */
    public GameCanvas(DressupDolls2 m)
    {
        new Random();
        int[] slotFlags = {1, 1, 1, 1, 1, 1};
        String[] topScoreNames = {"A", "B", "C", "D", "E", "F"};
        int[] tempInts = {0, 0, 0, 0, 0, 0};
        String[] savedNames = {"A", "B", "C", "D", "E", "F"};
        int[] savedScores = {0, 0, 0, 0, 0, 0};
        String[] localNames = {"A", "B", "C", "D", "E", "F"};
        int[] localScores = {0, 0, 0, 0, 0, 0};
        String[] carName ={"MAP 1","MAP 2"};
        String[] carModel ={"RCar","YCar","BCar"};
        String[] gameState ={"CHOOSE TRACK","CHOOSE CONDITION"};
        String[] days ={"TRACK 1","TRACK 2"};
        String[] scene ={"RACE TRACK","DESERT TRACK","SNOW TRACK"};
        String[] modelSpec ={"Engine","Top Speed","Traction","Acceleration"};
        int[][] modelScore ={{5,4,2,4},{4,5,2,5},{3,5,3,5}};

        // One row for each letter, indexed 0..25 in the same order as letters. Rows 22 and 23 hold
        // only "other". Every row ends with "other", so every row has at least one entry and
        // regionIndex 0 is always valid.
        countries = new String[][]{{"Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"},
                                    {"Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other"},
                                    {"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other"},
                                    {"Denmark", "other"},
                                    {"Ecuador", "Egypt", "Estonia", "Ethiopia", "other"},
                                    {"Finland", "France", "other"},
                                    {"Germany", "Ghana", "Greece", "other"},
                                    {"Hong Kong", "Hungary", "other"},
                                    {"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"},
                                    {"Jamaica", "Japan", "Jordan", "other"},
                                    {"Kazakhstan", "Kenya", "Kuwait", "other"},
                                    {"Latvia", "Lebanon", "Libya", "Lithuania", "other"},
                                    {"Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"},
                                    {"Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"},
                                    {"Oman", "other"},
                                    {"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"},
                                    {"Qatar", "other"},
                                    {"Romania", "Russia", "other"},
                                    {"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other"},
                                    {"Taiwan", "Tanzania", "Thailand", "Turkey", "other"},
                                    {"Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"},
                                    {"Venezuela", "Vietnam", "other"},
                                    {"other"},
                                    {"other"},
                                    {"Yemen", "other"},
                                    {"Zambia", "Zimbabwe", "other"}
                                   };

        // A failed load is printed and leaves that image null.
        try
        {
            this.loadingImage = Image.createImage("/loading.png");                                      
            this.introImage = Image.createImage("/intro.png");                                 
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        this.midlet = m;
    }
    /**
     * The owning MIDlet supplies the screen size, fonts, text renderers, the Display, the other
     * canvases and forms, the sound player and screenState.
     */
    DressupDolls2 midlet;
    /**
     * A frame counter for states 0, 8888 and 88888, raised by 5 on each paint. It reaches 120
     * after 24 paints and is then reset, so it stays within the byte range.
     */
    byte progress;
    /**
     * While true, the arrow and fire keys are ignored. The soft-key branches in keyPressed do not
     * check it.
     */
    boolean inputLocked;
    /**
     * Set true when the left soft key is pressed on state 11 and false when the right soft key is
     * pressed on state 13. On state 99999, handleSelect uses it to choose between the high-score
     * form and the main menu.
     */
    boolean fromEditor;
    /**
     * Once true, state 20 skips drawing the name form and passes straight to the dress-up canvas.
     * "Play Again" and the pause menu's "New Game" clear it, so the form is shown again.
     */
    boolean nameFormDone;
    /**
     * Six slots. parseScores fills all six, and the top score screen shows only the first five.
     * Slot 5 receives the latest finished score.
     */
    int[] scores ={0,0,0,0,0,0};
    String[] names ={"A","B","C","D","E","F"};

    /**
     * Positions matter. handleSelect maps row i, other than 0 and 2, to state i + 20: 1 to 21, 3
     * to 23, 4 to 24, 5 to 25 and 6 to 26. Row 0's text is rewritten to "Continue" or "Play
     * Again", and handleSelect acts on that text. Row 2 toggles between "Sound On" and "Sound
     * Off".
     */
    String[] mainMenuItems ={"Start Game", "Instructions","Sound On","Top Score","Global Scorecard","About Example Games","Exit"};
    /**
     * Row positions 0..3 match the cases of the pause branch in handleSelect.
     */
    String[] pauseMenuItems ={"Continue","New Game","Main Menu","Exit"};
    /**
     * Copied from nameForm when the loading bar of state 0 fills. Both must be non-empty before OK
     * on the name form leads to country selection.
     */
    String playerName ="";
    String playerEmail="";
    /**
     * Rebuilt on every paint of the text screens and passed to drawPagedList.
     */
    String[] messageLines;
    int mainMenuIndex;
    int pauseMenuIndex;
    /**
     * In this file it is set to 2 each time the display passes to the dress-up canvas, and to 0
     * each time this canvas takes the display back.
     */
    int pendingState;
    /**
     * Holds the HTTP reply as it is read. parseGlobalScores consumes it by cutting off each entry
     * it stores.
     */
    private String responseBody;
    private String requestUrl;
    HttpConnection connection;
    /**
     * Twenty-six letters, one per row of countries. The country screens show 15 of them at a time.
     */
    String[] letters ={"a","b","c","d","e","f","g","h","i","j","k","l","m",
        "n","o","p","q","r","s","t","u","v","w","x","y","z"};
    String [][] countries;
    /**
     * countryIndex runs 0..25 and picks a row of countries. regionIndex picks an entry in that row
     * and is reset to 0 whenever the letter changes, so it stays inside the new, possibly shorter
     * row.
     */
    int countryIndex;
    int regionIndex;
    /**
     * Selects one of the three boxes on state 7777: 0 top, 1 middle, 2 bottom.
     */
    int warningIndex;
    /**
     * Read from the reply and used as the length of topScores. It bounds the rows and scrolling of
     * state 255.
     */
    int scoreCount;
    String[] topScores;
    String submitName;
    String submitEmail;
  
    /**
     * Anchor 17 is HCENTER|TOP, so the text is centred 18 pixels above the bottom edge.
     */
    private void drawLoading(Graphics g)
    {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
        g.setColor(255, 255, 255);
        g.drawString("LOADING...", this.midlet.screenWidth / 2, this.midlet.screenHeight - 18, 17);
    }   
    
    /**
     * First clears a fixed 250x320 area, then draws by screenState. After the switch, a black band
     * is painted over every screen. States 15, 16 to 19, 9999 and 11112 draw little or nothing and
     * mostly change state. The next paint shows the new state.
     */
    public final void paint(Graphics g)
    {
        g.setFont(this.midlet.font);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 250, 320);
        switch (midlet.screenState)
        {
            // Restores the menu images after a game and opens the pause menu (100). The main item
            // becomes "Continue", and nameFormDone is set so that a later state 20 goes straight
            // back to the dress-up canvas.
            case 15:
                drawLoading(g);
                loadImages();
                mainMenuItems[0] = "Continue";
                nameFormDone = true;
                pauseMenuIndex = 0;
                midlet.screenState = 100;
                pendingState = 0; 
                midlet.display.setCurrent(midlet.gameCanvas);
                break;
            // Loading bar: a 120-pixel track starting at screenWidth/2 - 60, whose filled width is
            // progress. After 24 paints it is full and the screen moves on.
            case 0: //loading
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
                g.drawImage(this.loadingImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, 3);
                g.setColor(255, 255, 255);
                g.fillRect(this.midlet.screenWidth / 2 - 60, this.midlet.screenHeight - 20, 120, 10);
                g.setColor(255, 0, 0);
                this.progress = (byte)(this.progress + 5);
                g.fillRect(this.midlet.screenWidth / 2 - 60, this.midlet.screenHeight - 20, this.progress, 10);
                g.setColor(0, 0, 0);
                g.drawRect(this.midlet.screenWidth / 2 - 60, this.midlet.screenHeight - 20, 120, 10);
                // The name and email are taken from nameForm here. Stage 0 goes to the intro (1),
                // and stage 1 goes to the splash (8888) first. Any other stage keeps state 0 with
                // progress at 0, so the bar fills again.
                if (this.progress >= 120)
                {
                    playerName = midlet.nameForm.formName;
                    playerEmail  = midlet.nameForm.formEmail;
                    this.progress = 0;
                    switch (midlet.gameState.stage)
                    {
                        case 0: 
                            midlet.screenState = 1;
                            break;
                        case 1: 
                            this.midlet.screenState = 8888;
                            break;
                    }
                }
                break;
            case 1: //intro
                // soundState 0 means sound on. start is called on every repaint of these screens,
                // and any exception from the player is ignored.
                if (midlet.soundState == 0) {
                  try {
                    this.midlet.player.start();
                  } catch (Exception e) {
                  }
                }
                g.drawImage(this.introImage, 0, 0, 20);
                break;
                
            // Rows are drawn 16 pixels apart from y 65, and the selected row uses style 2.
            case 2: //main menu
                if (midlet.soundState == 0) {
                  try {
                    this.midlet.player.start();
                  } catch (Exception e) {
                  }
                }
                g.drawImage(this.menuBackground, 0, 0, 20);
                for (int i = 0; i < this.mainMenuItems.length; i++)
                if (i == this.mainMenuIndex) {
                  this.midlet.textRenderer.setStyle(2);
                  this.midlet.textRenderer.drawString(g, this.mainMenuItems[i], this.midlet.screenWidth / 2, 65 + i * 16, 17);
                } else {
                  this.midlet.textRenderer.setStyle(1);
                  this.midlet.textRenderer.drawString(g, this.mainMenuItems[i], this.midlet.screenWidth / 2, 65 + i * 16, 17);
                }
                // The heart marks the selected row. Its centre (anchor 3) is half the button width
                // right of the screen centre and at the row's y plus half the button height minus
                // 6. buttonImage must be loaded even though this screen does not draw it.
                g.drawImage(this.heartImage, this.midlet.screenWidth / 2 + this.buttonImage.getWidth() / 2, 65 + this.mainMenuIndex * 16 + this.buttonImage.getHeight() / 2 - 6, 3);
                // Anchor 36 is BOTTOM|LEFT, so the image sits on the bottom edge.
                g.drawImage(this.menuTextImage, 0, this.midlet.screenHeight, 36);
                break;
            case 3: //country selection
                if (midlet.soundState == 0) {
                  try {
                    this.midlet.player.start();
                  } catch (Exception e) {
                  }
                }
                g.drawImage(this.menuBackground, 0, 0, 20);
                ImageFont.drawText(g, "Your Country", this.midlet.screenWidth / 2, 60, 20, 0, ImageFont.highlightFont);
                ImageFont.drawText(g, "{", 11, 75, 20, 0, ImageFont.highlightFont);
                ImageFont.drawText(g, "}", this.midlet.screenWidth - 10, 75, 20, 0, ImageFont.highlightFont);
                // Fifteen letter slots, 10 pixels apart from x 18. Up to 'o' (index 14), letters
                // a..o are shown and the selected one is highlighted. After that the strip scrolls
                // so the selection sits in the last slot. For countryIndex 20, slot i shows
                // letters[i + 6], so the slots show g..u and 'u' is in slot 14.
                for (int i = 0; i < 15; i++) {
                  if (this.countryIndex < 15) {
                    if (i == this.countryIndex)
                      ImageFont.drawText(g, this.letters[i], 18 + i * 10, 75, 20, 0, ImageFont.highlightFont);
                    else
                      ImageFont.drawText(g, this.letters[i], 18 + i * 10, 75, 20, 0, ImageFont.plainFont);
                  }
                  else if (i == 14)
                    ImageFont.drawText(g, this.letters[(i + (this.countryIndex - 14))], 18 + i * 10, 75, 20, 0, ImageFont.highlightFont);
                  else
                    ImageFont.drawText(g, this.letters[(i + (this.countryIndex - 14))], 18 + i * 10, 75, 20, 0, ImageFont.plainFont);
                }

                // The entries of the chosen letter's row, 9 pixels apart from y 88, with the
                // regionIndex entry highlighted.
                for (int i = 0; i < this.countries[this.countryIndex].length; i++)
                  if (i == this.regionIndex)
                    ImageFont.drawText(g, this.countries[this.countryIndex][i], this.midlet.screenWidth / 2, 88 + i * 9, 20, 0, ImageFont.highlightFont);
                  else
                    ImageFont.drawText(g, this.countries[this.countryIndex][i], this.midlet.screenWidth / 2, 88 + i * 9, 20, 0, ImageFont.plainFont);
                 break;
        
            case 9:
                g.drawImage(this.menuBackground, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, 3);
                break;
                
            // Nine lines at 9 per page make a single page. The labels anchored 36 (BOTTOM|LEFT)
            // and 40 (BOTTOM|RIGHT) name the soft keys.
            case 10: //submit score prompt
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
                g.drawImage(this.menuBackground, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, 3);
                this.messageLines = new String[] {"Submit your", "score to compete", "with gamers all", "round the globe.", "(This feature", "will depend on", "carrier networks", "and handset", "compatibility.)" };
                drawPagedList(g, this.messageLines, this.midlet.screenWidth / 2, 80, 9, 12, 1);
                this.midlet.textRenderer.setStyle(1);
                this.midlet.textRenderer.drawString(g, "Yes(*)", 2, this.midlet.screenHeight - 4, 36);
                this.midlet.textRenderer.drawString(g, "No(#)", this.midlet.screenWidth - 2, this.midlet.screenHeight - 4, 40);
                break;
            // Nothing is drawn in this pass beyond the clear. The images are reloaded and the menu
            // (2) shows on the next paint.
            case 11112://loading at start of game
                progress = 0;
                releaseImages();
                loadImages(); 
                midlet.screenState = 2; //main menu
                break;
            // Shows the final score from the dress-up canvas. The left soft key submits it through
            // the high-score form, and the right soft key keeps it locally (see keyPressed).
            case 13: //show score
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
                g.drawImage(this.menuBackground, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, 3);
                g.drawImage(this.buttonImage, this.midlet.screenWidth / 2, 58, 17);
                this.midlet.textRenderer.setStyle(1);
                this.midlet.textRenderer.drawString(g, "Scorecard", this.midlet.screenWidth / 2, 64, 17);
                this.midlet.scoreRenderer.drawString(g, new StringBuffer().append("Score:").append( midlet.dressupCanvas.finalScore).toString(), this.midlet.screenWidth / 2, 100, 17);
                this.messageLines = new String[] { "Would you like to submit", "your style to be viewed", "and rated? Perhaps,", "you may get voted as", "the Best Designer." };
                drawPagedList(g, this.messageLines, this.midlet.screenWidth / 2, 130, 9, 10, 2);
                this.midlet.textRenderer.setStyle(2);
                this.midlet.textRenderer.drawString(g, "Yes(*)", 8, this.midlet.screenHeight - 4, 36);
                this.midlet.textRenderer.drawString(g, "No(#)", this.midlet.screenWidth - 8, this.midlet.screenHeight - 4, 40);
                break;
            // The loading text is drawn before the reload, so it is what this frame shows. Cases
            // 18 and 19 do the same and differ only in the text of menu row 0: 18 sets "Continue",
            // and 16 and 19 set "Play Again".
            case 16:// reload images, then score screen
                drawLoading(g);
                releaseImages();
                loadImages();
                mainMenuItems[0] = "Play Again";
                midlet.screenState =13;
                pendingState = 0;
                midlet.display.setCurrent(midlet.gameCanvas);
                break;
              
            // Unlike 16, this reloads before drawing the loading text, and it leads to state 9.
            // FIRE on state 9 then opens the score screen.
            case 17:// reload images
                releaseImages();
                loadImages();
                drawLoading(g);
                mainMenuItems[0] = "Play Again";
                pendingState =0;
                midlet.screenState = 9;
                midlet.display.setCurrent(midlet.gameCanvas);
                break;
            case 18:// reload images, then score screen
                drawLoading(g);
                releaseImages();
                loadImages();
                mainMenuItems[0] = "Continue";
                pendingState = 0;
                midlet.screenState =13;
                midlet.display.setCurrent(midlet.gameCanvas);
                break;
            case 19:// reload images, then score screen
                drawLoading(g);
                releaseImages();
                loadImages();
                mainMenuItems[0] = "Play Again";   
                pendingState = 0;
                midlet.screenState = 13;
                midlet.display.setCurrent(midlet.gameCanvas);
                break;
            // While the form is not done, it draws two input boxes (name at y 100, email at y 150)
            // and an OK button, with formFocus outlined in red.
            case 20: //name form
              if (!this.nameFormDone) {
                if (this.midlet.soundState == 0) {
                    try {
                    this.midlet.player.start();
                  } catch (Exception e) {
                  }
                }
                g.drawImage(this.menuBackground, 0, 0, 20);
                this.midlet.textRenderer.setStyle(2);
                this.midlet.textRenderer.drawString(g, "Your Name", this.midlet.screenWidth / 2, 85, 17);
                this.midlet.textRenderer.drawString(g, "Your Email", this.midlet.screenWidth / 2, 135, 17);
                g.setColor(0, 0, 0);
                g.fillRect(20, 100, this.midlet.screenWidth - 40, 12);
                g.fillRect(20, 150, this.midlet.screenWidth - 40, 12);
                g.setColor(255, 255, 255);
                g.drawRect(20, 100, this.midlet.screenWidth - 40, 12);
                g.drawRect(19, 99, this.midlet.screenWidth - 40 + 2, 14);
                g.drawRect(20, 150, this.midlet.screenWidth - 40, 12);
                g.drawRect(19, 149, this.midlet.screenWidth - 40 + 2, 14);
                g.setColor(208, 60, 184);
                g.fillRect(this.midlet.screenWidth / 2 - 15, 186, 30, 15);
                // Each field is clipped to its box, so long text is cut at the right edge. The
                // clip is reset to 240x320 before the next field.
                g.setClip(20, 100, this.midlet.screenWidth - 40 - 3, 12);
                this.midlet.textRenderer.drawString(g, this.playerName, 23, 103, 20);
                g.setClip(0, 0, 240, 320);
                g.setClip(20, 150, this.midlet.screenWidth - 40 - 3, 12);
                this.midlet.textRenderer.drawString(g, this.playerEmail, 23, 153, 20);
                g.setClip(0, 0, 240, 320);
                this.midlet.textRenderer.drawString(g, "OK", this.midlet.screenWidth / 2, 190, 17);
                switch (this.formFocus) {
                case 0:
                  g.setColor(255, 0, 0);
                  g.drawRect(20, 100, this.midlet.screenWidth - 40, 12);
                  g.drawRect(19, 99, this.midlet.screenWidth - 40 + 2, 14);
                  break;
                case 1:
                  g.setColor(255, 0, 0);
                  g.drawRect(20, 150, this.midlet.screenWidth - 40, 12);
                  g.drawRect(19, 149, this.midlet.screenWidth - 40 + 2, 14);
                  break;
                case 2:
                  g.setColor(255, 0, 0);
                  g.drawRect(this.midlet.screenWidth / 2 - 15, 186, 30, 15);
                  g.drawRect(this.midlet.screenWidth / 2 - 15 - 1, 185, 32, 17);
                }
                break;
              }
              // Reached only when nameFormDone is set: the form is skipped and the dress-up canvas
              // takes the display.
              pendingState = 2;
              midlet.display.setCurrent(midlet.dressupCanvas);
              break;
              
            case 21: // instructions
                if (midlet.soundState == 0) {
                  try {
                    this.midlet.player.start();
                  } catch (Exception e) {
                  }
                }
                g.drawImage( this.menuBackground, 0, 0, 20);
                g.drawImage( this.buttonImage, this.midlet.screenWidth / 2, 58, 17);
                this.midlet.textRenderer.setStyle(1);
                this.midlet.textRenderer.drawString(g, this.mainMenuItems[1], this.midlet.screenWidth / 2, 64, 17);
                // Nine lines at 11 per page make a single page. The title is menu row 1.
                this.messageLines = new String[] { "Dress up the 'Perfect Couple'", "the way you choose. Select", "the perfect outfit for the", "perfect look and submit your", "style. Your 'perfect style'", "is posted online under your", "name for your friends and", "others to rate. So could you", "design the winning style?"};
                drawPagedList(g, this.messageLines, this.midlet.screenWidth / 2, 90, 11, 12, 2);
                break;
                
            case 23: //top score
            {
                if (midlet.soundState == 0) {
                    try {
                    this.midlet.player.start();
                  } catch (Exception e) {
                  }
                }
                g.drawImage(this.menuBackground, 0, 0, 20);
                g.drawImage( this.buttonImage, this.midlet.screenWidth / 2, 58, 17);
                this.midlet.textRenderer.setStyle(1);
                this.midlet.textRenderer.drawString(g, this.mainMenuItems[3], this.midlet.screenWidth / 2, 64, 17);
                // Rows start at y 105, 15 pixels apart. scores.length - 1 limits the table to
                // ranks 1..5 from scores[0..4]. Names are not drawn, and a white rule is drawn
                // just above each row.
                int y = 105;
                this.midlet.textRenderer.setStyle(2);
                this.midlet.textRenderer.drawString(g, "Top5", 30, 90, 20);
                this.midlet.textRenderer.drawString(g, "Score", 90, 90, 20);
                for (int i = 0; i < this.scores.length - 1; i++) {
                  this.midlet.textRenderer.drawString(g, new StringBuffer().append("").append(i + 1).toString(), 35, y + 2, 20);
                  this.midlet.textRenderer.drawString(g, new StringBuffer().append("").append(this.scores[i]).toString(), 90, y + 2, 20);
                  g.setColor(255, 255, 255);
                  g.drawLine(10, y - 2, this.midlet.screenWidth - 10, y - 2);
                  y += 15;
                }
                break;
            }
            case 24: //global scorecard
                if (midlet.soundState == 0) {
                  try {
                    this.midlet.player.start();
                  } catch (Exception e) {
                  }
                }
                g.drawImage(this.menuBackground, 0, 0, 20);
                g.drawImage(this.buttonImage, this.midlet.screenWidth / 2, 58, 17);
                this.midlet.textRenderer.setStyle(1);
                this.midlet.textRenderer.drawString(g, this.mainMenuItems[4], this.midlet.screenWidth / 2, 64, 17);
                // Six lines at 6 per page make a single page. The left soft key leads to
                // handleSelect, which starts the score fetch.
                this.messageLines = new String[] { "Retrieval of", "Global Scorecard", "will depend on", "carrier networks", "and handset", "compatibility" };
                drawPagedList(g, this.messageLines, this.midlet.screenWidth / 2, 95, 6, 12, 2);
                this.midlet.textRenderer.setStyle(2);
                this.midlet.textRenderer.drawString(g, "Continue(*)", 8, this.midlet.screenHeight - 4, 36);
                this.midlet.textRenderer.drawString(g, "Back(#)", this.midlet.screenWidth - 8, this.midlet.screenHeight - 4, 40);
                break;
                 
            case 25: //about
                if (midlet.soundState == 0) {
                    try {
                    this.midlet.player.start();
                  } catch (Exception e) {
                  }
                }
                g.drawImage(this.menuBackground, 0, 0, 20);
                g.drawImage(this.buttonImage, this.midlet.screenWidth / 2, 58, 17);
                this.midlet.textRenderer.setStyle(1);
                this.midlet.textRenderer.drawString(g, this.mainMenuItems[5], this.midlet.screenWidth / 2, 64, 17);
                // Nine lines at 9 per page. The title is menu row 5.
                this.messageLines = new String[] { "Did you know that Fugu", "is a fatal delicacy?", "Now experience the", "same heart pounding", "but yet deliciously", "prepared menu of games", "@ www.games.example.",  "What are you waiting", "for? Get Hooked!" };
                drawPagedList(g, this.messageLines, this.midlet.screenWidth / 2, 90, 9, 11, 2);
                break;
            // Stops the player only if sound is on, then shuts down the game state and ends the
            // MIDlet.
            case 26: //exit game
                if (midlet.soundState == 0) {
                    try {
                    this.midlet.player.stop();
                    } catch (Exception e) {
                    }
                }
                this.midlet.gameState.shutdown();
                this.midlet.destroyApp(false);
                this.midlet.notifyDestroyed();
                break;
            // The same layout as the main menu, but with rows 21 pixels apart from y 80.
            case 100: //pause menu
                if (midlet.soundState == 0) {
                  try {
                    this.midlet.player.start();
                  } catch (Exception e) {
                  }
                }
                g.drawImage(this.menuBackground, 0, 0, 20);
                for (int i = 0; i < this.pauseMenuItems.length; i++)
                if (i == this.pauseMenuIndex) {
                  this.midlet.textRenderer.setStyle(2);
                  this.midlet.textRenderer.drawString(g, this.pauseMenuItems[i], this.midlet.screenWidth / 2, 80 + i * 21, 17);
                } else {
                  this.midlet.textRenderer.setStyle(1);
                  this.midlet.textRenderer.drawString(g, this.pauseMenuItems[i], this.midlet.screenWidth / 2, 80 + i * 21, 17);
                }
                g.drawImage(this.heartImage, this.midlet.screenWidth / 2 + this.buttonImage.getWidth() / 2, 80 + this.pauseMenuIndex * 21 + this.buttonImage.getHeight() / 2 - 6, 3);
                g.drawImage(this.menuTextImage, 0, this.midlet.screenHeight, 36);
                break;
            case 910://global score page
                g.drawImage(this.menuBackground, 0, 0, 20);
                ImageFont.drawText(g, "scorecard", this.midlet.screenWidth / 2, 100, 20, 0, ImageFont.plainFont);
                break;
            case 999: //just loading
                drawLoading(g);
                break;
            // Three boxes at y 10, 90 and 170. The one chosen by warningIndex is filled red before
            // the text and white outlines are drawn over it.
            case 7777: //trial expired prompt
                    g.setColor(0,0,0);
                    g.fillRect(0,0,240, 320);
                    g.setColor(255,0,0);
                    switch(warningIndex)
                    {
                        case 0: g.fillRect(5, 10, this.midlet.screenWidth - 10, 60); break;
                        case 1: g.fillRect(5, 90, this.midlet.screenWidth - 10, 60); break;
                        case 2: g.fillRect(5, 170, this.midlet.screenWidth - 10, 20); break;
                    }
                    this.midlet.textRenderer.setStyle(1);
                    this.midlet.textRenderer.drawString(g, "Thoi gian su dung da het,", this.midlet.screenWidth / 2, 25, 17);
                    this.midlet.textRenderer.drawString(g, "de choi tiep hay bam vao", this.midlet.screenWidth / 2, 35, 17);
                    this.midlet.textRenderer.drawString(g, "day de gui tin nhan kich,", this.midlet.screenWidth / 2, 45, 17);
                    this.midlet.textRenderer.drawString(g, "hoat.", this.midlet.screenWidth / 2, 55, 17);
                    this.midlet.textRenderer.drawString(g, "Nhap ma so vao day de tiep", this.midlet.screenWidth / 2, 115, 17);
                    this.midlet.textRenderer.drawString(g, "tuc choi", this.midlet.screenWidth / 2, 125, 17);
                    this.midlet.textRenderer.drawString(g, "Thoat", this.midlet.screenWidth / 2, 175, 17);
                    g.setColor(255,255,255);
                    g.drawRect(5, 10, this.midlet.screenWidth - 10, 60);
                    g.drawRect(5, 90, this.midlet.screenWidth - 10, 60);
                    g.drawRect(5, 170, this.midlet.screenWidth - 10, 20);
                break;
            // Sets up the dress-up canvas (doll type 1, its state 20) and hands it the display.
            // This follows country selection.
            case 7778: midlet.dressupCanvas.dollType=1;
                       midlet.dressupCanvas.screenState=20;
                       pendingState=2;
                       midlet.display.setCurrent(midlet.dressupCanvas); break;
            // Shows the splash for 24 paints (progress rising by 5 to 120), then the intro, and
            // counts the showing in splashCount.
            case 8888: //splash, then intro
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
                g.drawImage(this.midlet.gameState.splashImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, 3);
                this.progress = (byte)(this.progress + 5);
                if (this.progress >= 120)
                {
                    this.progress = 0;
                    midlet.screenState = 1;
                    midlet.gameState.splashCount++;
                }
                break;
            // The same as 8888, but it leads to the name form (20). handleSelect uses it when
            // stage is 1.
            case 88888: //splash, then name form
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
                g.drawImage(this.midlet.gameState.splashImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, 3);
                this.progress = (byte)(this.progress + 5);
                if (this.progress >= 120)
                {
                    this.progress = 0;
                    midlet.screenState = 20;
                    midlet.gameState.splashCount++;
                }
                break;
            // Reloads images before the global score page (910) and sets menu row 0 to "Play
            // Again".
            case 9999://loading before global score page
                drawLoading(g);
                releaseImages();
                loadImages();
                mainMenuItems[0] = "Play Again";
                pendingState = 0;
                midlet.screenState = 910;
                midlet.display.setCurrent(midlet.gameCanvas);
                break;
            // A second country picker with the same letter scrolling as state 3, drawn higher up
            // (strip at y 30, rows 10 pixels apart from y 50). handleSelect uses its selection to
            // store the country and the score.
            case 99999: //country
                ImageFont.drawText(g, "select your country", this.midlet.screenWidth / 2, 10, 20, 0, ImageFont.highlightFont);
                ImageFont.drawText(g, "{", 10, 30, 20, 0, ImageFont.highlightFont);
                ImageFont.drawText(g, "}", this.midlet.screenWidth - 9, 30, 20, 0, ImageFont.highlightFont);
                for (int i = 0; i < 15; i++) {
                  if (this.countryIndex < 15) {
                    if (i == this.countryIndex)
                      ImageFont.drawText(g, this.letters[i], 18 + i * 10, 30, 20, 0, ImageFont.highlightFont);
                    else
                      ImageFont.drawText(g, this.letters[i], 18 + i * 10, 30, 20, 0, ImageFont.plainFont);
                  }
                  else if (i == 14)
                    ImageFont.drawText(g, this.letters[(i + (this.countryIndex - 14))], 18 + i * 10, 30, 20, 0, ImageFont.highlightFont);
                  else
                    ImageFont.drawText(g, this.letters[(i + (this.countryIndex - 14))], 18 + i * 10, 30, 20, 0, ImageFont.plainFont);
                }

                for (int i = 0; i < this.countries[this.countryIndex].length; i++)
                  if (i == this.regionIndex)
                    ImageFont.drawText(g, this.countries[this.countryIndex][i], this.midlet.screenWidth / 2, 50 + i * 10, 20, 0, ImageFont.highlightFont);
                  else
                    ImageFont.drawText(g, this.countries[this.countryIndex][i], this.midlet.screenWidth / 2, 50 + i * 10, 20, 0, ImageFont.plainFont);
                break;
            // Lists the fetched topScores, five at a time from scrollOffset, with a rule under
            // each row.
            case 255: //global scores list
            {
                if (midlet.soundState == 0) {
                    try {
                    this.midlet.player.start();
                  } catch (Exception e) {
                  }
                }
                int y = 100;
                g.drawImage(this.menuBackground, 0, 0, 20);
                g.drawImage( this.buttonImage, this.midlet.screenWidth / 2, 58, 17);
                this.midlet.textRenderer.setStyle(1);
                this.midlet.textRenderer.drawString(g, this.mainMenuItems[4], this.midlet.screenWidth / 2, 64, 17);
                this.midlet.textRenderer.setStyle(2);
                // Up to five rows are read from scrollOffset on, as many as topScores holds.
                for (int i = 0; i < 5 && i + this.scrollOffset < this.scoreCount; i++) {
                  this.midlet.textRenderer.drawString(g, new StringBuffer().append("").append(this.topScores[(i + this.scrollOffset)]).toString(), this.midlet.screenWidth / 2, y + 2, 17);
                  g.setColor(255, 255, 255);
                  g.drawLine(10, y - 2 + 15, this.midlet.screenWidth - 10, y - 2 + 15);
                  y += 15;
                }
                // The up arrow shows while rows lie above. "{" uses anchor 33 (BOTTOM|HCENTER) and
                // "}" uses 17 (TOP|HCENTER) at the same y, so the two arrows sit one above the
                // other.
                if (this.scrollOffset > 0)
                  this.midlet.textRenderer.drawString(g, "{", this.midlet.screenWidth / 2, this.midlet.screenHeight - 12, 33);
                // The down arrow shows while more than five entries remain from the offset. For
                // scoreCount 8 it is shown for offsets 0..2.
                if (this.scrollOffset < this.scoreCount - 5) {
                  this.midlet.textRenderer.drawString(g, "}", this.midlet.screenWidth / 2, this.midlet.screenHeight - 12, 17);
                }
               break;
            }
        }
        
        // Covers y 208 to 257 on every screen, after that screen's own drawing.
        g.setColor(0, 0, 0);
        g.fillRect(0, 208, 250, 50);
    }

    /**
     * repaint only schedules paint. Each paint advances progress-driven screens by one step and
     * applies any state change made since the last one.
     */
    public final void refresh() {
    this.repaint();
    }

    /**
     * Requests the global score list for the entered name and email, then parses it. Any failure
     * returns to the main menu (2). It runs on its own thread, one request at a time.
     */
    private synchronized void fetchGlobalScores()
    {
            InputStream is = null;
            try {
    // A null field becomes the empty string. Both values are stored in fields before the request
    // is built.
    submitName = (midlet.nameForm.formFields[0]!=null)&&(midlet.nameForm.formFields[0]!="")?midlet.nameForm.formFields[0]:"";
    submitEmail = (midlet.nameForm.formFields[1]!=null)&&(midlet.nameForm.formFields[1]!="")?midlet.nameForm.formFields[1]:"";   
    responseBody="";
    // Name and email are percent-encoded by urlEncode before being added to the query.
    requestUrl = "http://www.games.example/backend/globalhighscore1.asp?game=DressupDolls2&name=" + urlEncode(submitName) + "&email="+urlEncode(submitEmail);
    connection = (HttpConnection) Connector.open(requestUrl);
    is = connection.openInputStream();
    connection.getLength();
    connection.getResponseCode(); 
    int ch;
    // Reads one byte at a time and appends each byte as one char, so a multi-byte character
    // arrives as several chars.
    while((ch = is.read()) != -1) 
    {
       responseBody = responseBody + (char)ch;
    }
    
    // Runs only after the whole reply is read. An exception here or earlier sends the user back to
    // the main menu.
    parseGlobalScores();            
}

    catch (Exception e)
    {
        //Set the GameState to StartScreen
        midlet.screenState = 2;   
        e.printStackTrace();
    }
    finally
    {
        try
        {
                // Closing happens whether or not the request succeeded. Any error while closing is
                // printed and does not change screenState.
                if (is != null) is.close();
                connection.close();
                connection = null;
                System.gc();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
}

    // Percent-encodes reserved ASCII characters for use in a query string
    private static String urlEncode(String text)
    {
        StringBuffer encoded = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // Characters at 128 and above, ASCII letters and digits, and '-', '_', '.' and '@'
            // pass through unchanged. Every other ASCII character becomes '%' plus two uppercase
            // hex digits from its high and low nibble. A space (32, which is 0x20) becomes "%20",
            // and '&' (38, which is 0x26) becomes "%26".
            if (ch < 128 && !((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || "-_.@".indexOf(ch) != -1)) {
                encoded.append('%').append("0123456789ABCDEF".charAt(ch >> 4)).append("0123456789ABCDEF".charAt(ch & 15));
            } else {
                encoded.append(ch);
            }
        }
        return encoded.toString();
    }

    /**
     * Expects entries each ending in "~~", followed by '{' and the entry count. For "Ann 50~~Bob
     * 40~~{2", scoreCount is 2 and topScores becomes {"Ann 50", "Bob 40"}. Any exception is
     * printed, and the fields keep what was stored up to that point.
     */
    private void parseGlobalScores()
    {
    try {
        // Parses everything after the first '{' as the count, so nothing may follow the number.
        scoreCount = Integer.parseInt(this.responseBody.substring(this.responseBody.indexOf('{')+1,this.responseBody.length()));
        //Creating a Array Of the Size number of players...
        topScores=new String[scoreCount];
        int count = 0;
       
        // Each pass stores the text before the next "~~" and cuts it off. count rises after each
        // store until it reaches scoreCount - 1, and further entries go to that last slot.
        while(this.responseBody.indexOf("~~")!=-1)
        {	
            topScores[count] = this.responseBody.substring(0,this.responseBody.indexOf("~~"));
            this.responseBody = this.responseBody.substring(this.responseBody.indexOf("~~")+2);
            if(count<scoreCount-1)
            {
                count++;
                // In the example, the first pass raises count to 1, which equals scoreCount - 1,
                // so the list screen (255) is chosen. The second pass stores "Bob 40" without
                // changing count.
                if((count)==scoreCount-1)
                {
                    this.midlet.screenState=255;//GLOBAL SCORE
                    midlet.display.setCurrent(midlet.gameCanvas);
                }
            }
        }
        
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
   
    
    }
    
     // Splits the stored high-score record into names and scores
     final void parseScores(String record)
    {
        // Each field lies between the first occurrences of two separator characters in the order
        // '@', '/', '*', '~', '^', '(', ')', '!', '#', '%', '&'. A name containing one of these
        // shifts the cut, usually making a parseInt throw. The fields set before the failing one
        // are kept.
        try {
            this.names[0] = record.substring(0, record.indexOf('@'));
            this.scores[0] = Integer.parseInt(record.substring(record.indexOf('@') + 1, record.indexOf('/')));
            this.names[1] = record.substring(record.indexOf('/') + 1, record.indexOf('*'));
            this.scores[1] = Integer.parseInt(record.substring(record.indexOf('*') + 1, record.indexOf('~')));
            this.names[2] = record.substring(record.indexOf('~') + 1, record.indexOf('^'));
            this.scores[2] = Integer.parseInt(record.substring(record.indexOf('^') + 1, record.indexOf('(')));
            this.names[3] = record.substring(record.indexOf('(') + 1, record.indexOf(')'));
            this.scores[3] = Integer.parseInt(record.substring(record.indexOf(')') + 1, record.indexOf('!')));
            this.names[4] = record.substring(record.indexOf('!') + 1, record.indexOf('#'));
            this.scores[4] = Integer.parseInt(record.substring(record.indexOf('#') + 1, record.indexOf('%')));
            this.names[5] = record.substring(record.indexOf('%') + 1, record.indexOf('&'));
            if (record.indexOf("$") != -1) {
              this.scores[5] = Integer.parseInt(record.substring(record.indexOf('&') + 1, record.indexOf('$')));
              this.midlet.statusText = record.substring(record.indexOf('$') + 1, record.length());
            } else {
              this.scores[5] = Integer.parseInt(record.substring(record.indexOf('&') + 1, record.length()));
            }
            // With a '$', this replaces the status set above and leaves out the last character,
            // which is read next as the single-digit variant.
            if (record.indexOf('$') != -1) this.midlet.statusText = record.substring(record.indexOf('$') + 1, record.length() - 1);
            this.variant = Integer.parseInt(record.substring(record.length() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one page of items, perPage lines high and height pixels apart, centred on x from y
     * down, in renderer style color. Paging state is kept in currentPage and pageCount.
     */
    private void drawPagedList(Graphics g, String[] items, int x, int y, int perPage, int height, int color)
    {
        // pageCount is the ceiling of items.length / perPage. Nine items at 9 per page give 1
        // page, and 10 items at 4 per page give 3.
        if (items.length % perPage == 0) {
        this.pageCount = (items.length / perPage);
        }
        else
        {
        this.pageCount = (items.length / perPage + 1);
        }
        // Up and down keys change currentPage freely. This clamp pulls it back to 1..pageCount on
        // the next paint.
        if (this.currentPage < 1)
        {
        this.currentPage = 1;
        }
        if (this.currentPage > this.pageCount)
        {
        this.currentPage = this.pageCount;
        }

        this.midlet.textRenderer.setStyle(color);
        // Starts at the first index of the current page. Each line's y uses its position within
        // the page, so page 2 of 4 per page draws items 4..7 at rows 0..3.
        for (int i = this.currentPage * perPage - perPage; i < this.currentPage * perPage; i++) {
        this.midlet.textRenderer.drawString(g, items[i], x, y + (i - this.currentPage * perPage + perPage) * height, 17);
        // Setting i to 100 ends the loop after the last item on a short final page. For 10 items
        // at 4 per page, page 3 draws items 8 and 9 and stops.
        if (i == items.length - 1) {
        i = 100;
        }
        }

        // The first of several pages shows only the down arrow "}", the last shows only the up
        // arrow "{", and a middle page shows both. A single page shows neither.
        if ((this.currentPage == 1) && (this.pageCount != 1))
        {
        this.midlet.textRenderer.drawString(g, "}", this.midlet.screenWidth / 2, this.midlet.screenHeight - 12, 17);
        }
        else if ((this.currentPage == this.pageCount) && (this.pageCount != 1))
        {
        this.midlet.textRenderer.drawString(g, "{", this.midlet.screenWidth / 2, this.midlet.screenHeight - 12, 33);
        }
        else if (this.pageCount > 1)
        {
        this.midlet.textRenderer.drawString(g, "}", this.midlet.screenWidth / 2, this.midlet.screenHeight - 12, 17);
        this.midlet.textRenderer.drawString(g, "{", this.midlet.screenWidth / 2, this.midlet.screenHeight - 12, 33);
        }
    }
    /**
     * 0 is the name box, 1 the email box and 2 the OK button. Up and down wrap around, and
     * handleSelect acts on the focused one.
     */
    int formFocus;
    /**
     * Index of the first topScores row shown in state 255. handleSelect resets it to 0.
     */
    int scrollOffset;
    static {
        char[] codeChars = { 
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
    }
    
    /**
     * UP and DOWN move the selection, LEFT and RIGHT change the letter, FIRE selects, and the soft
     * keys are handled by key code.
     */
    public final void keyPressed(int keyCode)
    {
        // The key is first mapped to a game action. Keys the device maps to no action give 0 and
        // reach the default branch, where the soft keys, '*' and '#' are matched by raw key code.
        switch (getGameAction(keyCode)) {
        case UP: case KEY_NUM2:
          if (!this.inputLocked) {
            if (midlet.screenState == 2) {
              // Up wraps from the first row to the last. With seven main menu rows, index 0
              // becomes 6.
              if (this.mainMenuIndex <= 0) this.mainMenuIndex += this.mainMenuItems.length - 1;
              else
                this.mainMenuIndex -= 1;
            }
            else if (midlet.screenState == 100) {
              if (this.pauseMenuIndex <= 0) this.pauseMenuIndex += this.pauseMenuItems.length - 1;
              else
                this.pauseMenuIndex -= 1;
            }
            else if (midlet.screenState == 20) {
              if (this.formFocus > 0) this.formFocus -= 1;
              else
                this.formFocus = 2;
            }

            else if (midlet.screenState == 3) {
              // Wraps within the current letter's row, whose length varies by letter. Row 'b' has
              // 10 entries, so 0 becomes 9.
              if (this.regionIndex <= 0) this.regionIndex += this.countries[this.countryIndex].length - 1;
              else
                this.regionIndex -= 1;

            }
            else if (midlet.screenState == 255) {
              // No wrap. Scrolling stops at the top of the list.
              if (this.scrollOffset > 0) this.scrollOffset -= 1;
            }
            else if (midlet.screenState == 7777) {
               if (warningIndex > 0) warningIndex -= 1;
              else
                warningIndex = 2;
            }

            else if ((midlet.screenState == 210)||(midlet.screenState == 211)||(midlet.screenState == 212)||(midlet.screenState == 213)
            ||(midlet.screenState == 214)||(midlet.screenState == 25)) {
              // The page may fall below 1 here, and drawPagedList clamps it on the next paint.
              this.currentPage -= 1;
            }
          }
          break;
        case DOWN: case KEY_NUM8:
          if (!this.inputLocked) {
            if (midlet.screenState == 2) {
              if (this.mainMenuIndex >= this.mainMenuItems.length - 1) this.mainMenuIndex = 0;
              else
                this.mainMenuIndex += 1;
            }
            else if (midlet.screenState == 20) {
              if (this.formFocus < 2) this.formFocus += 1;
              else
                this.formFocus = 0;

            }
            else if (midlet.screenState == 100) {
              if (this.pauseMenuIndex >= this.pauseMenuItems.length - 1) this.pauseMenuIndex = 0;
              else
                this.pauseMenuIndex += 1;
            }
            else if (midlet.screenState == 255) {
              // The list shows topScores[scrollOffset] through topScores[scrollOffset + 4], so
              // with scoreCount 10 the offset runs 0..5.
              if (this.scrollOffset < this.scoreCount - 5) this.scrollOffset += 1;
            }
            else if (midlet.screenState == 3) {
              if (this.regionIndex >= this.countries[this.countryIndex].length - 1) this.regionIndex = 0;
              else
                this.regionIndex += 1;
            }
            else if (midlet.screenState == 7777) {
               if (warningIndex < 2) warningIndex += 1;
              else
                warningIndex = 0;
            }

            else if ((midlet.screenState == 210)||(midlet.screenState == 211)||(midlet.screenState == 212)||(midlet.screenState == 213)
            ||(midlet.screenState == 214)||(midlet.screenState == 25)) {
              this.currentPage += 1;
            }
          }
          break;
        case RIGHT: case KEY_NUM6:
          if (!this.inputLocked) {
            if (midlet.screenState == 3) {
              // Right wraps from 'z' (25) to 'a' (0). The region is reset because the new row may
              // be shorter. Moving from 'c' with entry 8 to 'd' would otherwise point past its 2
              // entries.
              if (this.countryIndex >= 25) this.countryIndex = 0;
              else {
                this.countryIndex += 1;
              }
              this.regionIndex = 0;
            }
          }
          break;
        case LEFT: case KEY_NUM4:
          if (!this.inputLocked)
            if (midlet.screenState == 3) {
              // Left wraps from 'a' (0) to 'z' (25).
              if (this.countryIndex <= 0) this.countryIndex += 25;
              else
                this.countryIndex -= 1;
              this.regionIndex = 0;
            }
          break;
        case FIRE: case KEY_NUM5:
          if (!this.inputLocked)
          {
                // FIRE does nothing on states 10, 7, 13 and 11. It turns state 9 into the score
                // screen, and on every other state it runs handleSelect.
                if ((midlet.screenState != 10)&&(midlet.screenState != 7)&&(midlet.screenState != 13)&&(midlet.screenState != 11)
                  &&(midlet.screenState != 9))
                {
                    handleSelect();
                }
                else if (midlet.screenState == 9)
                {
                    midlet.screenState = 13;
                    midlet.display.setCurrent(midlet.gameCanvas);
                }
          }
          break;
        default:
          // left soft key or '*'
          if ((keyCode==-21)||(keyCode=='*')||(keyCode==21)||(keyCode==-6)){
              switch(midlet.screenState)
              {
                  // Opens the high-score form from state 11 and marks that the flow came from
                  // there.
                  case 11: this.fromEditor=true;midlet.display.setCurrent(midlet.highScoreForm); break;
                  // Submits from the score screen: moves to state 11 and passes the final score
                  // and submitted name to the high-score form.
                  case 13: midlet.screenState =11; midlet.highScoreForm.showScore(midlet.dressupCanvas.finalScore, midlet.nameForm.submittedName); midlet.display.setCurrent(midlet.highScoreForm); break;
              }
              // This check runs after the switch above. When state 13 has just become 11,
              // handleSelect is skipped. On state 24, for example, this path starts the score
              // fetch.
              if ((midlet.screenState != 10)&&(midlet.screenState != 7)&&(midlet.screenState != 13)&&(midlet.screenState != 11)){
                  this.handleSelect();
              }
          }
          // right soft key or '#'
          if((keyCode==-22)||(keyCode=='#')||(keyCode==22)||(keyCode==-7))
          {
              switch(midlet.screenState)
              {
                  case 24:midlet.screenState =2; break;
                  // Keeps the score locally without submitting.
                  case 13:
                      fromEditor=false; 
                      // Slot 5 always receives the final score. The name is stored, and the name
                      // form cleared, only if the score is at least one of the five shown. With
                      // scores {9,7,5,3,1}, a final score of 1 qualifies because 1 >= 1.
                      scores[5]=midlet.dressupCanvas.finalScore;
                      if(midlet.dressupCanvas.finalScore>= scores[0] ||
                              midlet.dressupCanvas.finalScore>= scores[1] ||
                              midlet.dressupCanvas.finalScore>= scores[2] || 
                              midlet.dressupCanvas.finalScore>= scores[3] ||
                              midlet.dressupCanvas.finalScore>= scores[4])
                                  {
                                      midlet.gameCanvas.scores[5]=(midlet.dressupCanvas.finalScore);
                                      midlet.gameCanvas.names[5] =(midlet.nameForm.submittedName);
                                      midlet.nameForm.clear();
                                  }
                      midlet.screenState =2;
                      midlet.display.setCurrent(midlet.gameCanvas);
                      break;
              }
          }
          break;
        }
    }

    /**
     * Applies the current selection. It is called from FIRE and from the left soft key. It ends by
     * resetting the scroll offset and page for whatever screen comes next.
     */
    private void handleSelect()
    {
      // The information and list screens return to the main menu.
      if ((midlet.screenState == 25)||(midlet.screenState == 23)||(midlet.screenState == 21)
        ||(midlet.screenState == 210)||(midlet.screenState == 211)
        ||(midlet.screenState == 212)||(midlet.screenState == 213)
        ||(midlet.screenState == 214)||(midlet.screenState == 255)) {
        midlet.screenState = 2;
      }
      else if (midlet.screenState ==1)
      {
          // From the intro, images are reloaded and the main menu follows (see state 11112 in
          // paint).
          midlet.screenState =11112;
          
      }
      else if (midlet.screenState == 20) {
        // Focus 0 and 1 open nameForm on the field's current text. Focus 2 is OK.
        switch (this.formFocus) {
        case 0:
          midlet.nameForm.setString(playerName);
          midlet.display.setCurrent(midlet.nameForm);
          break;
        case 1:
          midlet.nameForm.setString(this.playerEmail);
          midlet.display.setCurrent(midlet.nameForm);
          break;
        case 2:
          // Both fields must be non-empty to reach country selection. Otherwise an alert with
          // Alert.FOREVER stays until the user dismisses it.
          if (playerName.length() > 0&&playerEmail.length()>0) {
                              
                  midlet.screenState = 3;
            }
            else {
              Alert okAlert = new Alert("");
              okAlert.setString("Please fill in name and e-mail");
              okAlert.setType(AlertType.INFO);
              okAlert.setTimeout(Alert.FOREVER);
              midlet.display.setCurrent(okAlert);
            }

            break;
        }
      }
      else if (midlet.screenState == 3)
      {
       // Stores the chosen entry as the country and clears the form. State 7778 then hands the
       // display to the dress-up canvas.
       midlet.nameForm.country=this.countries[this.countryIndex][this.regionIndex];
       midlet.nameForm.clear();
       midlet.screenState=7778;
      }   
      else if (midlet.screenState == 2)
      {
          if (this.mainMenuIndex > 0)
          {
        	// Row 2 only toggles sound and its label, without changing screen.
        	if(this.mainMenuIndex == 2)
            {
                if(mainMenuItems[2].equals("Sound On"))
                {
                    mainMenuItems[2] = "Sound Off";
                    // Turning sound off stops the player only if it was playing.
                    if (midlet.soundState ==0){
                    	try{
                      	   midlet.player.stop();
                      	 }catch(Exception e){}
                    }
                    midlet.soundState=1;
                }
                else if(mainMenuItems[2].equals("Sound Off"))
                {
                    mainMenuItems[2] = "Sound On";
                    // When turning sound on, soundState is still 1 at this check, so start is not
                    // called here. Playback resumes from the start() calls in paint once
                    // soundState is 0.
                    if (midlet.soundState ==0){
                    	try{
                      	   midlet.player.start();
                      	 }catch(Exception e){}
                    }
                    midlet.soundState=0;
                }
            }
            else
            {
                // Other rows map straight to their screen: row 1 to 21, 3 to 23, 4 to 24, 5 to 25
                // and 6 to 26.
                this.midlet.screenState = (this.mainMenuIndex + 20);
            }
          }
          else
          {
              // Row 0 is dispatched on its current text. Only one of the three texts can be
              // present, so at most one of these branches runs.
              if (mainMenuItems[0].equals("Play Again"))
            {
               
                this.nameFormDone = false;
                // In stage 1 the splash (88888) is shown before the name form.
                if(midlet.gameState.stage==1)   
                { 
                    midlet.screenState=88888;
                }
                else
                {
                    midlet.screenState = 20;
                    midlet.display.setCurrent(midlet.gameCanvas);
                }
            }
            if(mainMenuItems[0].equals("Start Game"))
            {
                this.midlet.screenState = 20;
                midlet.display.setCurrent(midlet.gameCanvas);
              }
            if(mainMenuItems[0].equals("Continue"))
            {
                // Shows the loading text (999) while the dress-up canvas reloads its images, then
                // gives it the display.
                this.midlet.screenState = 999;
                this.midlet.dressupCanvas.loadImages();
                this.pendingState=2;
                this.midlet.display.setCurrent(this.midlet.dressupCanvas);
            }
          }
      }
      else if (midlet.screenState == 24)
      {
          // The fetch runs on a new thread so the network call does not block key handling.
          // Because fetchGlobalScores is synchronized, a second press waits for the first request
          // to finish.
          new Thread() { public void run() { fetchGlobalScores(); } }.start();
      }
      else if (midlet.screenState == 240)
      {
          new Thread() { public void run() { fetchGlobalScores(); } }.start();
      }
      else if (midlet.screenState == 100)
      {
        // Row 0 resumes the game, row 1 starts a new game through the name form, row 2 returns to
        // the main menu and row 3 exits through state 26, which paint carries out.
        switch (this.pauseMenuIndex) {
        case 0:
          this.midlet.screenState = 999;
          pendingState = 2;
          midlet.display.setCurrent(midlet.dressupCanvas);
          break;
        case 1:
          // Clearing this makes state 20 draw the form again instead of skipping it.
          this.nameFormDone = false;
          
            if(midlet.gameState.stage == 1)
            {   
                this.midlet.screenState=88888;
            }
            else
            {
                this.midlet.screenState = 20;
            }
          midlet.display.setCurrent(midlet.gameCanvas);
          break;
        case 2:
          this.midlet.screenState = 2;
          midlet.display.setCurrent(midlet.gameCanvas);
          break;
        case 3:
          this.midlet.screenState = 26;
          break;
        }
       
      }
      else if (midlet.screenState == 910)
      {
          // From the global score page, select goes to the score screen.
          midlet.screenState = 13;
          midlet.display.setCurrent(midlet.gameCanvas);
      }  
      else if (midlet.screenState ==99999 )
      {
       // Stores the picked country, then records the score in slot 5 under the same rule as the
       // right soft key on state 13.
       midlet.nameForm.country = this.countries[this.countryIndex][this.regionIndex];
       this.scores[5]=midlet.dressupCanvas.finalScore;
       if(midlet.dressupCanvas.finalScore>= scores[0] ||
            midlet.dressupCanvas.finalScore>= scores[1] ||
            midlet.dressupCanvas.finalScore>= scores[2]
       || midlet.dressupCanvas.finalScore>= scores[3] ||
            midlet.dressupCanvas.finalScore>= scores[4])
                    {
                        midlet.gameCanvas.scores[5]=(midlet.dressupCanvas.finalScore);
                        midlet.gameCanvas.names[5] =(midlet.nameForm.submittedName);
                        midlet.nameForm.clear();
                    }
       
       // If the flow came from the high-score form, the score is shown there again. Otherwise it
       // returns to the main menu.
       if(fromEditor)
       {
           midlet.screenState =11;
           midlet.highScoreForm.showScore(midlet.dressupCanvas.finalScore, midlet.nameForm.submittedName);
           midlet.display.setCurrent(midlet.highScoreForm);
       }
       else
       {
        midlet.screenState =2;
        midlet.display.setCurrent(midlet.gameCanvas);
       }
      }
        // Every select ends here, so the next list starts at its first row and the next paged
        // screen at page 1, since drawPagedList raises 0 to 1.
        scrollOffset = 0;
        currentPage = 0;  
    }
}

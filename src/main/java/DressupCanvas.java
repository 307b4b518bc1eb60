/*
 * Runs a two-doll dress-up screen on one MIDP canvas. paint draws each frame and advances a
 * per-frame state machine, while keyPressed only changes fields that the next paint reads. The
 * player picks a clothing category from a nine-button carousel, browses that category's items in a
 * sliding preview panel and equips one. equippedItems1 and equippedItems2 record the worn item per
 * category, and the position tables place each item on its doll. Finishing doll 1 resets the
 * screen for doll 2, and finishing doll 2 totals both outfits into a score shown on an animated
 * bar before control goes back to gameCanvas.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Dressing screen for two dolls. screenState selects the phase: 0 is dressing, 20 resets the
 * current doll, 200 sets up scoring, 2 animates the result bar, and 4 hands control back to
 * gameCanvas. dollType is 1 or 2 and picks which doll's tables, images and file prefix ("g" or
 * "b") are used.
 */
final class DressupCanvas extends Canvas {

    /**
     * Owning MIDlet: it supplies the screen size, fonts, sound player, timer, display and
     * gameCanvas. The menu state for gameCanvas is written into it before each hand-back.
     */
    DressupDolls2 midlet;
    /**
     * Copied once in the constructor. Only the scoring screen and the PAUSED band use these two
     * sizes; the other fills and clips in this class are written for a 240x320 area.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Running total built in state 200 from both dolls' equipped items. It adds onto whatever
     * value it holds, and resetState sets it to 0.
     */
    int score = 0;
    /**
     * Set to styleQuotient times 10 once the bar animation has finished, in the same paint that
     * moves to state 4.
     */
    int finalScore;
    /**
     * Integer result of score * 100 / 314, truncated toward zero.
     */
    int styleQuotient;
    int animFrame;
    /**
     * Paint counter that wraps from 1000 back to 0. Each value divisible by 10 advances
     * midlet.timer.ticks, so that timer moves about once every ten frames.
     */
    int pauseTick;
    /**
     * Read on every paint and key press to choose which equippedItems array, position tables and
     * file prefix apply. The '#' handler is what moves it from 1 to 2.
     */
    int dollType;
    int screenState;
    /**
     * Set to 0 while the timed help text plays and to 1 afterwards. Every dressing-phase key
     * handler requires 1, so input is ignored for the first 61 paints after a reset.
     */
    int subState;
    /**
     * Row dollType - 1 and column cursorIndex give the label shown under the selected carousel
     * button. Column order matches menuButtons and the category index used by equippedItems and
     * the position tables.
     */
    String menuLabels[][] = {
        {
            "Bags", "Dress", "Glasses", "Hairstyles", "Hats", "Pants", "Shoes", "Skirts", "Tops"
        }, {
            "Bags", "Belts", "Glasses", "Hairstyles", "Hats", "Pants", "Shirts", "Shoes", "Tshirts"
        }
    };
    /**
     * Set by releaseImages and cleared by loadImages. While it is set, paint draws only the PAUSED
     * band, and the arrow, FIRE, digit and '*' handlers do nothing, because the image fields may
     * be null.
     */
    boolean paused;
    /**
     * Carousel icons indexed by category. They are loaded for the current doll in loadImages and
     * again in state 20.
     */
    Image menuButtons[];
    /**
     * Full-screen backdrop for the dressing phase, loaded from /gamebg plus dollType, so each doll
     * has its own.
     */
    Image background;
    Image selectFrame;
    /**
     * Speech-bubble backdrops for the help text: the first sits at 30,25 for the first two
     * messages and the second at 45,100 for the third.
     */
    Image instructionImage1;
    Image instructionImage2;
    /**
     * Tile drawn every 14 pixels in a grid over a preview slot to cover it.
     */
    Image mask;
    /**
     * Browsing arrows, drawn by drawPreview beside the active slot only while cursorMode is 1.
     */
    Image arrowLeftImage;
    Image arrowRightImage;
    /**
     * Base figure for doll 1, drawn first by drawItems1 at 37,54 so every item layers over it. The
     * doll-2 base is drawn at 5,42.
     */
    Image dollBackground1;
    Image dollBackground2;
    /**
     * One image per category for the item the doll wears, replaced whenever an item is equipped.
     * clearImages keeps both arrays, so the scoring screen can still draw both outfits after the
     * dressing images are gone.
     */
    Image itemImages1[];
    Image itemImages2[];
    /**
     * Scoring-screen images loaded only in state 200: the empty and full bar, and the heart that
     * marks the fill level.
     */
    Image barEmpty;
    Image barFull;
    Image heartImage;
    /**
     * Two images per category for the preview panel. [0] is what the slot shows while browsing.
     * [1] is the image a slide moves away from or, after the 0 key leaves browsing, the last item
     * browsed.
     */
    Image previews[][];
    /**
     * Category whose items are being browsed. It is copied from cursorIndex when a category is
     * chosen, and browsing keys never move cursorIndex, so the two are equal while cursorMode is
     * 1.
     */
    int selectedCategory;
    /**
     * Counts paints from 0 to 60 during the help text. The ranges 1-20, 21-40 and 41-60 each
     * select one message; at 0 nothing is shown.
     */
    int helpTimer;
    /**
     * 0 when idle, 1 for a slide started by LEFT or 4, 2 for one started by RIGHT or 6.
     * drawPreview returns it to 0 when slideOffset reaches 64. Equipping, leaving and starting
     * another slide all wait for 0.
     */
    int slideDirection;
    /**
     * Pixels moved so far in a slide, from 0 to 64 in steps of 8, so a slide lasts 8 paints. 64
     * equals the width of a preview slot's clip.
     */
    int slideOffset;
    /**
     * Item shown before the current slide started; its image goes into previews[category][1] as
     * the outgoing picture.
     */
    int previousItem;
    /**
     * Item being browsed, kept in 0..itemCounts[selectedCategory] by wrapping. It is both the
     * value stored in equippedItems and the item number in image file names.
     */
    int itemIndex;
    /**
     * 0 while moving the category carousel and 1 while browsing the chosen category's items. FIRE
     * or 5 sets it to 1 and the 0 key sets it back to 0.
     */
    int cursorMode;
    /**
     * Stays 0 until the first category is chosen; while it is 0, paint covers both preview slots
     * with the mask.
     */
    int helpShown;
    /**
     * Carousel position 0..8 that wraps in both directions; resetState starts it at 8.
     */
    int cursorIndex;
    /**
     * Scoring sub-step: 0 while the bar fills toward targetProgress, 1 while it waits 20 paints
     * before finishing.
     */
    int calcStep;
    /**
     * Height in pixels the bar fills to, score * 119 / 314.
     */
    int targetProgress;
    /**
     * Current filled height of the bar, growing by one pixel per paint. 119 is the full bar height
     * that the clip in state 2 assumes.
     */
    int progress;
    /**
     * Counts the 20 paints of the pause after the bar is full.
     */
    int waitTicks;
    /**
     * Highest item index per category for the doll being dressed, used as the wrap bound for
     * itemIndex. It starts all zero and is filled from defaultItems1 or defaultItems2 only in
     * state 20.
     */
    int itemCounts[] = {
        0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    /**
     * Highest item index for each doll-1 category. Each value is the length of the matching
     * position table minus one: 14 for bags with 15 bagX entries, 2 for glasses with 3 glassesX
     * entries.
     */
    int defaultItems1[] = {
        14, 14, 2, 19, 9, 9, 16, 9, 19
    };
    /**
     * Same for doll 2: 3 for bags with four bag2X entries, 6 for glasses with seven glasses2X
     * entries, 14 for the fifteen-entry tables.
     */
    int defaultItems2[] = {
        3, 4, 6, 14, 7, 14, 14, 14, 14
    };
    /**
     * Top-left screen position of each doll-1 bag, indexed by item number. drawItems1 reads the X
     * and Y pair at the equipped index, so each X table and its Y table must keep the same length
     * as the items available.
     */
    int bagX[] = {
        60, 69, 62, 62, 60, 63, 59, 66, 59, 60, 67, 57, 65, 59, 62
    };
    int bagY[] = {
        113, 96, 104, 104, 113, 113, 105, 105, 113, 87, 104, 113, 105, 113, 88
    };
    /**
     * Dress positions. The same entry is used whether the dress image came from the /gn file or
     * the /g1 file, because drawItems1 indexes by item number only.
     */
    int dressX[] = {
        38, 41, 30, 41, 40, 39, 41, 40, 41, 36, 
        32, 34, 41, 34, 19
    };
    int dressY[] = {
        87, 87, 86, 86, 85, 86, 85, 86, 86, 83, 
        92, 87, 84, 86, 87
    };
    /**
     * Only three glasses exist for doll 1, which is why defaultItems1 caps category 2 at index 2.
     */
    int glassesX[] = {
        47, 47, 47
    };
    int glassesY[] = {
        68, 67, 67
    };
    int hairX[] = {
        43, 45, 42, 39, 43, 47, 45, 47, 46, 46, 
        44, 47, 42, 39, 47, 46, 31, 47, 48, 47
    };
    int hairY[] = {
        50, 49, 51, 52, 50, 52, 49, 52, 47, 51, 
        50, 54, 52, 54, 53, 50, 51, 53, 53, 52
    };
    int hatX[] = {
        44, 39, 43, 41, 43, 45, 44, 42, 42, 42
    };
    int hatY[] = {
        43, 50, 52, 48, 51, 53, 53, 45, 47, 52
    };
    int pantsX[] = {
        41, 41, 41, 41, 41, 39, 41, 41, 41, 41
    };
    int pantsY[] = {
        114, 114, 114, 114, 113, 113, 111, 111, 88, 111
    };
    /**
     * Shoe positions; their Y values run from 152 to 183, lower on screen than any other doll-1
     * item.
     */
    int shoesX[] = {
        50, 50, 45, 46, 47, 46, 49, 46, 50, 50, 
        50, 50, 50, 48, 50, 50, 50
    };
    int shoesY[] = {
        179, 179, 152, 154, 157, 155, 171, 153, 179, 178, 
        168, 181, 183, 177, 181, 177, 178
    };
    int skirtX[] = {
        39, 35, 38, 41, 37, 40, 40, 38, 41, 41
    };
    int skirtY[] = {
        112, 109, 110, 111, 111, 111, 111, 109, 111, 109
    };
    int topX[] = {
        43, 43, 37, 45, 45, 46, 42, 43, 47, 48, 
        47, 40, 44, 46, 44, 45, 39, 46, 43, 43
    };
    int topY[] = {
        86, 83, 82, 84, 85, 87, 80, 85, 82, 92, 
        84, 87, 83, 87, 85, 85, 85, 86, 87, 89
    };
    /**
     * Item index worn in each doll-1 category, or -1 for none. The equip handlers write it, a
     * conflicting choice clears entries back to -1, and state 20 resets all of them.
     */
    int equippedItems1[] = {
        -1, -1, -1, -1, -1, -1, -1, -1, -1
    };
    /**
     * Doll-2 positions follow the same scheme as doll 1's, laid out around the doll-2 base image
     * drawn at 5,42.
     */
    int bag2X[] = {
        15, 7, 6, 6
    };
    int bag2Y[] = {
        77, 78, 77, 77
    };
    int belt2X[] = {
        14, 15, 16, 14, 13
    };
    int belt2Y[] = {
        114, 113, 106, 113, 113
    };
    int glasses2X[] = {
        13, 15, 15, 14, 14, 14, 15
    };
    int glasses2Y[] = {
        57, 57, 57, 56, 56, 57, 56
    };
    int hair2X[] = {
        10, 12, 10, 12, 11, 11, 13, 13, 12, 9, 
        11, 10, 11, 12, 12
    };
    int hair2Y[] = {
        32, 36, 38, 42, 40, 40, 40, 42, 39, 35, 
        39, 38, 40, 40, 41
    };
    int hat2X[] = {
        7, 3, 8, 9, 13, 14, 8, 8
    };
    int hat2Y[] = {
        45, 35, 31, 29, 38, 41, 39, 42
    };
    int pants2X[] = {
        12, 11, 12, 12, 11, 9, 10, 7, 13, 8, 
        13, 13, 9, 11, 7
    };
    int pants2Y[] = {
        109, 109, 109, 109, 112, 112, 113, 115, 112, 112, 
        112, 111, 113, 112, 113
    };
    int shirt2X[] = {
        4, 4, 5, 3, 5, 4, 4, 4, 4, 5, 
        5, 4, 4, 4, 3
    };
    int shirt2Y[] = {
        77, 77, 77, 77, 74, 77, 75, 75, 76, 71, 
        76, 71, 74, 75, 73
    };
    int shoes2X[] = {
        14, 14, 14, 14, 14, 14, 14, 13, 13, 13, 
        14, 14, 14, 14, 14
    };
    int shoes2Y[] = {
        181, 181, 181, 181, 175, 180, 184, 184, 180, 180, 
        160, 165, 166, 152, 169
    };
    int tshirt2X[] = {
        7, 7, 7, 6, 5, 10, 8, 8, 14, 13, 
        5, 6, 14, 7, 8
    };
    int tshirt2Y[] = {
        77, 77, 77, 75, 75, 77, 77, 74, 76, 77, 
        76, 74, 78, 76, 77
    };
    /**
     * Item index worn in each doll-2 category, or -1 for none. It is kept through doll 1's scoring
     * path and read together with doll 1's array in state 200.
     */
    int equippedItems2[] = {
        -1, -1, -1, -1, -1, -1, -1, -1, -1
    };

    /**
     * Copies the screen size from the MIDlet, so the MIDlet must have set those fields before
     * building this canvas. No images are loaded here; showNotify loads them.
     */
    public DressupCanvas(DressupDolls2 midlet) {
        new Random();
        this.midlet = midlet;
        screenWidth = midlet.screenWidth;
        screenHeight = midlet.screenHeight;
    }

    /**
     * Rebuilds the dressing screen after the canvas is shown. It first lets gameCanvas drop its
     * images so both canvases never hold full image sets at once. Any loading failure is printed
     * and the rest of the batch is skipped, leaving those fields null.
     */
    public final void loadImages() {
        midlet.gameCanvas.releaseImages();
        try {
            // Only the dressing phase loads images here. States 20 and 200 load their own images
            // from inside paint.
            if (screenState == 0) {
                previews = new Image[9][2];
                background = Image.createImage("/gamebg" + dollType + ".png");
                selectFrame = Image.createImage("/bselect.png");
                instructionImage1 = Image.createImage("/instbg1.png");
                instructionImage2 = Image.createImage("/instbg2.png");
                mask = Image.createImage("/mask.png");
                arrowLeftImage = Image.createImage("/al.png");
                arrowRightImage = Image.createImage("/ar.png");
                menuButtons = new Image[9];
                itemImages1 = new Image[9];
                itemImages2 = new Image[9];
                // Item images are rebuilt for both dolls from the equipped arrays, so an outfit
                // survives a visit to gameCanvas and back. For example, equippedItems1[3] = 5
                // loads /g35.png.
                for (int i = 0; i < equippedItems1.length; i++) {
                    if (equippedItems1[i] >= 0) {
                        // This is the same dress-index list the FIRE and 5 handlers use. Both
                        // lists must agree, or a worn dress would be reloaded from a different
                        // file than the one equipped.
                        if (i == 1 && (equippedItems1[i] == 2 || equippedItems1[i] == 3 || equippedItems1[i] == 4 || equippedItems1[i] == 6 || equippedItems1[i] == 8 || equippedItems1[i] == 9 || equippedItems1[i] == 10 || equippedItems1[i] == 11)) {
                            itemImages1[i] = Image.createImage("/gn" + equippedItems1[i] + ".png");
                        } else {
                            itemImages1[i] = Image.createImage("/g" + i + "" + equippedItems1[i] + ".png");
                        }
                    }
                    if (equippedItems2[i] >= 0) {
                        itemImages2[i] = Image.createImage("/b" + i + "" + equippedItems2[i] + ".png");
                    }
                }
                // Only the current doll's base image, buttons and previews are loaded. Previews
                // start as items 0 and 1 of each category, for example /g30.png and /g31.png for
                // doll-1 hairstyles.
                switch (dollType) {
                    case 1:
                        dollBackground1 = Image.createImage("/gbg1.png");
                        menuButtons[0] = Image.createImage("/btnbags.png");
                        menuButtons[1] = Image.createImage("/btndress.png");
                        menuButtons[2] = Image.createImage("/btnglasses.png");
                        menuButtons[3] = Image.createImage("/btnhairstyles.png");
                        menuButtons[4] = Image.createImage("/btnhats.png");
                        menuButtons[5] = Image.createImage("/btnpants.png");
                        menuButtons[6] = Image.createImage("/btnshoes.png");
                        menuButtons[7] = Image.createImage("/btnskirts.png");
                        menuButtons[8] = Image.createImage("/btntops.png");
                        for (int j = 0; j < 9; j++) {
                            for (int l1 = 0; l1 < 2; l1++) {
                                previews[j][l1] = Image.createImage("/g" + j + "" + l1 + ".png");
                            }

                        }

                        break;
                    case 2:
                        dollBackground2 = Image.createImage("/gbg2.png");
                        menuButtons[0] = Image.createImage("/btnbags.png");
                        menuButtons[1] = Image.createImage("/btnbelts.png");
                        menuButtons[2] = Image.createImage("/btnglasses.png");
                        menuButtons[3] = Image.createImage("/btnhairstyles.png");
                        menuButtons[4] = Image.createImage("/btnhats.png");
                        menuButtons[5] = Image.createImage("/btnpants.png");
                        menuButtons[6] = Image.createImage("/btnshirts.png");
                        menuButtons[7] = Image.createImage("/btnshoes.png");
                        menuButtons[8] = Image.createImage("/btntshirts.png");
                        for (int k = 0; k < 9; k++) {
                            for (int i1 = 0; i1 < 2; i1++) {
                                previews[k][i1] = Image.createImage("/b" + k + "" + i1 + ".png");
                            }

                        }

                        break;
                    default:
                        break;
                }
            }
        } catch (Exception exception) {
            System.out.println((new StringBuffer()).append("Error in image loading").append(exception).toString());
        }
        // Cleared whether or not loading succeeded, which lets paint and the key handlers run
        // again.
        paused = false;
    }

    /**
     * Drops every image reference this canvas holds, including both item arrays. It then sets
     * paused so that paint and the keys leave the null fields alone until loadImages runs.
     * System.gc only requests a collection.
     */
    public final void releaseImages() {
        try {
            menuButtons = null;
            background = null;
            selectFrame = null;
            instructionImage1 = null;
            instructionImage2 = null;
            mask = null;
            arrowLeftImage = null;
            arrowRightImage = null;
            previews = null;
            itemImages1 = null;
            itemImages2 = null;
            dollBackground1 = null;
            dollBackground2 = null;
            barEmpty = null;
            barFull = null;
            heartImage = null;
            System.gc();
        } catch (Exception exception) {
            System.out.println((new StringBuffer()).append("Error in image loading").append(exception).toString());
        }
        paused = true;
    }

    /**
     * Works like releaseImages but keeps itemImages1 and itemImages2 and leaves paused unchanged,
     * because states 20 and 200 still draw the dolls' outfits right after calling it.
     */
    private void clearImages() {
        try {
            menuButtons = null;
            background = null;
            selectFrame = null;
            instructionImage1 = null;
            instructionImage2 = null;
            mask = null;
            arrowLeftImage = null;
            arrowRightImage = null;
            previews = null;
            dollBackground1 = null;
            dollBackground2 = null;
            barEmpty = null;
            barFull = null;
            heartImage = null;
            System.gc();
        } catch (Exception exception) {
            System.out.println((new StringBuffer()).append("Error in image loading").append(exception).toString());
        }
    }

    @Override
    public final void showNotify() {
        // Runs each time this canvas becomes current, so images freed while gameCanvas was shown
        // are reloaded when this screen returns.
        loadImages();
    }

    @Override
    public final void paint(Graphics g) {
        if (!paused) {
            // With soundState 0, the player is started on every frame, and any exception from
            // start is ignored.
            if (midlet.soundState == 0) {
                try {
                    midlet.player.start();
                } catch (Exception exception) {
                }
            }
            pauseTick = pauseTick >= 1000 ? 0 : pauseTick + 1;
            if (pauseTick % 10 == 0) {
                midlet.timer.ticks++;
            }
            g.setColor(0, 0, 0);
            // Clears the whole 240x320 area so that each state draws onto a black frame.
            g.fillRect(0, 0, 240, 320);
            switch (screenState) {
                case 0:
                    animFrame = animFrame >= 1000 ? 0 : animFrame + 1;
                    // Anchor 20 is TOP|LEFT, the anchor used for every image placed by its corner
                    // in this class.
                    g.drawImage(background, 0, 0, 20);
                    // Three buttons are shown at x 14, 38 and 62, with the selected one in the
                    // middle, wrapping at the ends. cursorIndex 0 shows 8, 0, 1; cursorIndex 8
                    // shows 7, 8, 0; cursorIndex 3 shows 2, 3, 4.
                    if (cursorIndex == 0) {
                        g.drawImage(menuButtons[8], 14, 4, 20);
                        g.drawImage(menuButtons[0], 38, 4, 20);
                        g.drawImage(menuButtons[1], 62, 4, 20);
                    } else
                    if (cursorIndex == 8) {
                        g.drawImage(menuButtons[7], 14, 4, 20);
                        g.drawImage(menuButtons[8], 38, 4, 20);
                        g.drawImage(menuButtons[0], 62, 4, 20);
                    } else {
                        g.drawImage(menuButtons[cursorIndex - 1], 14, 4, 20);
                        g.drawImage(menuButtons[cursorIndex], 38, 4, 20);
                        g.drawImage(menuButtons[cursorIndex + 1], 62, 4, 20);
                    }
                    // The frame and label appear only while a category is being chosen. While
                    // items are browsed, the carousel stays on screen without them.
                    if (cursorMode == 0) {
                        g.drawImage(selectFrame, 35, 2, 20);
                        midlet.labelFont.setStyle(0);
                        midlet.labelFont.drawString(g, menuLabels[dollType - 1][cursorIndex], 47, 30, 17);
                    }
                    switch (dollType) {
                        case 1:
                            drawItems1(g);
                            break;
                        case 2:
                            drawItems2(g);
                            break;
                        default:
                            break;
                    }
                    // Before any category has been chosen, the category 8 and 5 previews are drawn
                    // at the two slot centres (anchor 3 is HCENTER|VCENTER), and then both slots
                    // are tiled with the mask.
                    if (helpShown == 0) {
                        g.drawImage(previews[8][0], 144, 54, 3);
                        g.drawImage(previews[5][0], 144, 137, 3);
                        // cover both preview slots with the mask pattern
                        g.setClip(112, 15, 64, 78);
                        int j2;
                        // The 5 by 15 grid of 14-pixel steps spans 70 by 210 pixels from y 0,
                        // which the clip trims to the 64 by 78 slot.
                        for (j2 = 0; j2 < 5; j2++) {
                            for (int k1 = 0; k1 < 15; k1++) {
                                g.drawImage(mask, 112 + j2 * 14, 0 + k1 * 14, 20);
                            }

                        }
                        g.setClip(0, 0, 240, 320);
                        // The second slot starts at y 98, 83 pixels below the first, matching the
                        // offset drawPreview uses for slot 1.
                        g.setClip(112, 98, 64, 78);
                        for (j2 = 0; j2 < 5; j2++) {
                            for (int i2 = 0; i2 < 15; i2++) {
                                g.drawImage(mask, 112 + j2 * 14, 0 + i2 * 14, 20);
                            }

                        }
                        g.setClip(0, 0, 240, 320);
                    } else
                    switch (dollType) {
                        case 1:
                            switch (selectedCategory) {
                                case 0:
                                    g.drawImage(previews[4][0], 144, 54, 3);
                                    drawPreview(g, 0, 1);
                                break;
                                case 1:
                                    g.drawImage(previews[6][0], 144, 137, 3);
                                    drawPreview(g, 1, 0);
                                break;
                                case 2:
                                    g.drawImage(previews[6][0], 144, 137, 3);
                                    drawPreview(g, 2, 0);
                                break;
                                case 3:
                                    g.drawImage(previews[2][0], 144, 137, 3);
                                    drawPreview(g, 3, 0);
                                break;
                                case 4:
                                    g.drawImage(previews[0][0], 144, 137, 3);
                                    drawPreview(g, 4, 0);
                                break;
                                case 5:
                                    g.drawImage(previews[8][0], 144, 54, 3);
                                    drawPreview(g, 5, 1);
                                break;
                                case 6:
                                    g.drawImage(previews[1][0], 144, 54, 3);
                                    drawPreview(g, 6, 1);
                                break;
                                case 7:
                                    g.drawImage(previews[2][0], 144, 54, 3);
                                    drawPreview(g, 7, 1);
                                break;
                                case 8:
                                    g.drawImage(previews[5][0], 144, 137, 3);
                                    drawPreview(g, 8, 0);
                                break;
                                default:
                                    break;
                            }
                            break;
                        // Doll 2 has its own pairings because its category indexes differ. For
                        // example, belts (1) and glasses (2) use the top slot, with the shoes
                        // preview (7) placed in the bottom slot.
                        case 2:
                            switch (selectedCategory) {
                                case 0:
                                    g.drawImage(previews[4][0], 144, 54, 3);
                                    drawPreview(g, 0, 1);
                                break;
                                case 1:
                                    g.drawImage(previews[7][0], 144, 137, 3);
                                    drawPreview(g, 1, 0);
                                break;
                                case 2:
                                    g.drawImage(previews[7][0], 144, 137, 3);
                                    drawPreview(g, 2, 0);
                                break;
                                case 3:
                                    g.drawImage(previews[2][0], 144, 137, 3);
                                    drawPreview(g, 3, 0);
                                break;
                                case 4:
                                    g.drawImage(previews[0][0], 144, 137, 3);
                                    drawPreview(g, 4, 0);
                                break;
                                case 5:
                                    g.drawImage(previews[8][0], 144, 54, 3);
                                    drawPreview(g, 5, 1);
                                break;
                                case 6:
                                    g.drawImage(previews[5][0], 144, 137, 3);
                                    drawPreview(g, 6, 0);
                                break;
                                case 7:
                                    g.drawImage(previews[1][0], 144, 54, 3);
                                    drawPreview(g, 7, 1);
                                break;
                                case 8:
                                    g.drawImage(previews[5][0], 144, 137, 3);
                                    drawPreview(g, 8, 0);
                                break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    switch (subState) {
                        case 0:
                            midlet.textFont.setStyle(2);
                            // The three messages use the timer ranges described at helpTimer. At
                            // 0, the first paint after a reset, no message is drawn.
                            if (helpTimer >= 1 && helpTimer <= 20) {
                                g.drawImage(instructionImage1, 30, 25, 20);
                                midlet.textFont.drawString(g, "Press key \'0\' to", 91, 60, 17);
                                midlet.textFont.drawString(g, "access wardrobe", 91, 70, 17);
                            } else if (helpTimer >= 21 && helpTimer <= 40) {
                                g.drawImage(instructionImage1, 30, 25, 20);
                                midlet.textFont.drawString(g, "Key 4/6 to navigate", 91, 55, 17);
                                midlet.textFont.drawString(g, "Key 5/joystick to", 91, 65, 17);
                                midlet.textFont.drawString(g, "select", 91, 75, 17);
                            } else if (helpTimer >= 41 && helpTimer <= 60) {
                                g.drawImage(instructionImage2, 45, 100, 20);
                                midlet.textFont.drawString(g, "Key 4/6 to view", 106, 105, 17);
                                midlet.textFont.drawString(g, "clothes Key 5/", 106, 115, 17);
                                midlet.textFont.drawString(g, "joystick to select", 106, 125, 17);
                            }
                            // After the paint that finds the timer at 60, subState becomes 1 and
                            // key input is accepted; helpTimer is left at 0.
                            if (helpTimer < 60) {
                                helpTimer++;
                            } else {
                                helpTimer = 0;
                                subState = 1;
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                case 2:
                    // The scoring screen fills using screenWidth and screenHeight rather than the
                    // fixed 240x320 used elsewhere.
                    g.setColor(165, 119, 224);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    // Doll 2 is drawn before doll 1, so where their images overlap, doll 1 ends up
                    // on top.
                    drawItems2(g);
                    drawItems1(g);
                    // barFull is drawn whole, then barEmpty is drawn over it clipped to its top
                    // 119 - progress rows, leaving the bottom progress rows full. For example,
                    // progress 30 clips barEmpty to 89 rows.
                    g.drawImage(barFull, 95, 60, 20);
                    g.setClip(95, 60, 117, 119 - progress);
                    g.drawImage(barEmpty, 95, 60, 20);
                    g.setClip(0, 0, 240, 320);
                    // Anchor 33 is HCENTER|BOTTOM. The heart is centred on the bar, and its bottom
                    // sits 5 pixels below the fill line at 60 + bar height - progress.
                    g.drawImage(heartImage, 95 + barFull.getWidth() / 2, 60 + barFull.getHeight() - progress + 5, 33);
                    // The percentage is progress * 100 / 119, truncated, and is shown beside the
                    // fill line. With score 157, styleQuotient is 50 and targetProgress 59, and at
                    // 59 the label reads 5900 / 119 = 49.
                    midlet.numberFont.drawString(g, (new StringBuffer()).append("--").append((progress * 100) / 119).append("%").toString(), 95 + barFull.getWidth() + 5, 60 + barFull.getHeight() - progress, 6);
                    // A 35-pixel band across the top carries the two status lines.
                    g.setColor(208, 60, 184);
                    g.fillRect(0, 0, screenWidth, 35);
                    midlet.textFont.setStyle(2);
                    midlet.textFont.drawString(g, "Please wait...", screenWidth / 2, 7, 17);
                    midlet.textFont.drawString(g, "Calculating you style quotient", screenWidth / 2, 17, 17);
                    switch (calcStep) {
                        case 0:
                            // One pixel per paint, so a target of 59 takes 59 paints before the
                            // wait starts. A target of 0 moves straight to step 1.
                            if (progress < targetProgress) {
                                progress++;
                            } else {
                                calcStep = 1;
                            }
                            break;

                        case 1:
                            // The bar stays full for 20 more paints before the final score is set.
                            if (waitTicks < 20) {
                                waitTicks++;
                            } else {
                                // styleQuotient is a 0-100 style percentage. Multiplying by ten
                                // gives the score that gameCanvas receives. For example, a
                                // quotient of 11 gives 110.
                                finalScore = styleQuotient * 10;
                                // The next paint performs the hand-back in state 4.
                                screenState = 4;
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                // Hands back to gameCanvas with menu state 16. The black fill covers this canvas's
                // last frame.
                case 4:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 240, 320);
                    // Set before the display switch, so the new menu state is already in place
                    // when gameCanvas becomes current.
                    midlet.screenState = 16;
                    midlet.display.setCurrent(midlet.gameCanvas);
                    break;

                // Resets the doll named by dollType. It reloads the dressing images, copies that
                // doll's item counts, clears its equipped items, and lets resetState restart the
                // help text. Only the reset doll's item array is replaced, so the other doll's
                // outfit images stay for scoring.
                case 20:
                    clearImages();
                    try {
                        previews = new Image[9][2];
                        background = Image.createImage("/gamebg" + dollType + ".png");
                        selectFrame = Image.createImage("/bselect.png");
                        instructionImage1 = Image.createImage("/instbg1.png");
                        instructionImage2 = Image.createImage("/instbg2.png");
                        mask = Image.createImage("/mask.png");
                        arrowLeftImage = Image.createImage("/al.png");
                        arrowRightImage = Image.createImage("/ar.png");
                        menuButtons = new Image[9];
                        switch (dollType) {
                            case 1:
                                dollBackground1 = Image.createImage("/gbg1.png");
                                menuButtons[0] = Image.createImage("/btnbags.png");
                                menuButtons[1] = Image.createImage("/btndress.png");
                                menuButtons[2] = Image.createImage("/btnglasses.png");
                                menuButtons[3] = Image.createImage("/btnhairstyles.png");
                                menuButtons[4] = Image.createImage("/btnhats.png");
                                menuButtons[5] = Image.createImage("/btnpants.png");
                                menuButtons[6] = Image.createImage("/btnshoes.png");
                                menuButtons[7] = Image.createImage("/btnskirts.png");
                                menuButtons[8] = Image.createImage("/btntops.png");
                                itemImages1 = new Image[9];
                                for (int l = 0; l < 9; l++) {
                                    for (int j1 = 0; j1 < 2; j1++) {
                                        previews[l][j1] = Image.createImage("/g" + l + "" + j1 + ".png");
                                    }

                                }

                                // itemCounts takes this doll's highest item indexes. For doll 1,
                                // bags wrap between 0 and 14 and glasses between 0 and 2.
                                for (int i1 = 0; i1 < itemCounts.length; i1++) {
                                    itemCounts[i1] = defaultItems1[i1];
                                }

                                for (int k1 = 0; k1 < equippedItems1.length; k1++) {
                                    equippedItems1[k1] = -1;
                                }

                                break;
                            case 2:
                                itemImages2 = new Image[9];
                                dollBackground2 = Image.createImage("/gbg2.png");
                                menuButtons[0] = Image.createImage("/btnbags.png");
                                menuButtons[1] = Image.createImage("/btnbelts.png");
                                menuButtons[2] = Image.createImage("/btnglasses.png");
                                menuButtons[3] = Image.createImage("/btnhairstyles.png");
                                menuButtons[4] = Image.createImage("/btnhats.png");
                                menuButtons[5] = Image.createImage("/btnpants.png");
                                menuButtons[6] = Image.createImage("/btnshirts.png");
                                menuButtons[7] = Image.createImage("/btnshoes.png");
                                menuButtons[8] = Image.createImage("/btntshirts.png");
                                for (int i = 0; i < 9; i++) {
                                    for (int l1 = 0; l1 < 2; l1++) {
                                        previews[i][l1] = Image.createImage("/b" + i + "" + l1 + ".png");
                                    }

                                }

                                for (int j = 0; j < itemCounts.length; j++) {
                                    itemCounts[j] = defaultItems2[j];
                                }

                                for (int k = 0; k < equippedItems2.length; k++) {
                                    equippedItems2[k] = -1;
                                }

                                break;
                            default:
                                break;
                        }
                    } catch (Exception exception) {
                        System.out.println((new StringBuffer()).append("Error in image loading").append(exception).toString());
                    }
                    // Runs even if loading failed, so the screen still returns to dressing with
                    // fresh counters.
                    resetState();
                    screenState = 0;
                    break;

                // Runs for a single paint: it loads both base images and the bar images, totals
                // both outfits, and moves to state 2.
                case 200:
                    clearImages();
                    try {
                        dollBackground1 = Image.createImage("/gbg1.png");
                        dollBackground2 = Image.createImage("/gbg2.png");
                        barEmpty = Image.createImage("/bar0.png");
                        barFull = Image.createImage("/bar1.png");
                        heartImage = Image.createImage("/imgheart.png");
                    } catch (Exception exception) {
                        System.out.println((new StringBuffer()).append("Error in image loading").append(exception).toString());
                    }
                    // Each worn item adds its index plus 10. For example, doll 1 wearing hairstyle
                    // 5 and shoes 0, and doll 2 wearing pants 2, gives 15 + 10 + 12 = 37.
                    for (int k2 = 0; k2 < equippedItems1.length; k2++) {
                        if (equippedItems1[k2] >= 0) {
                            score += equippedItems1[k2] + 10;
                        }
                        if (equippedItems2[k2] >= 0) {
                            score += equippedItems2[k2] + 10;
                        }
                    }

                    // With score 37, styleQuotient is 3700 / 314 = 11 and targetProgress is 4403 /
                    // 314 = 14. A score of exactly 314 gives 100 and the full 119-pixel bar.
                    styleQuotient = (score * 100) / 314;
                    targetProgress = (score * 119) / 314;
                    screenState = 2;
                    break;
            }
        } else {
            // A 30-pixel band centred vertically; the PAUSED text is drawn 8 pixels into it with
            // anchor 17, HCENTER|TOP.
            g.setColor(0, 0, 0);
            g.fillRect(0, screenHeight / 2 - 15, screenWidth, 30);
            g.setColor(255, 255, 255);
            g.drawString("PAUSED", screenWidth / 2, (screenHeight / 2 - 15) + 8, 17);
        }
        // Drawn last on every paint, paused or not, so the 50-pixel band starting at y 208 always
        // ends up black over anything drawn there.
        g.setColor(0, 0, 0);
        g.fillRect(0, 208, 250, 50);
    }

    @Override
    public final void keyPressed(int keyCode) {
        // getGameAction maps the key code first. Arrows and FIRE are handled by their cases, and
        // every other key falls to the default branch, which tests raw key codes.
        switch (getGameAction(keyCode)) {
            case LEFT:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            switch (subState) {
                                case 1:
                                    switch (cursorMode) {
                                        case 0:
                                            // Moves the carousel one step left, wrapping from 0 to
                                            // 8.
                                            if (cursorIndex > 0) {
                                                cursorIndex--;
                                            } else {
                                                cursorIndex = 8;
                                            }
                                            break;
                                        case 1:
                                            // Ignored while a slide runs, which keeps previousItem
                                            // and the preview pair in step with the animation
                                            // drawPreview is showing.
                                            if (slideDirection == 0) {
                                                slideDirection = 1;
                                                slideOffset = 0;
                                                previousItem = itemIndex;
                                                // Wrapping at 0 adds the category's count, which
                                                // lands on its highest index. With doll-1 bags
                                                // (count 14), itemIndex 0 becomes 14.
                                                if (itemIndex <= 0) {
                                                    itemIndex += itemCounts[selectedCategory];
                                                } else {
                                                    itemIndex--;
                                                }
                                                // [1] gets the item being left and [0] the new one,
                                                // and drawPreview slides them past each other. A
                                                // file that fails to load leaves the old image in
                                                // place without a message.
                                                switch (dollType) {
                                                    case 1:
                                                        try {
                                                            previews[selectedCategory][1] = Image.createImage((new StringBuffer()).append("/g").append(selectedCategory).append("").append(previousItem).append(".png").toString());
                                                            previews[selectedCategory][0] = Image.createImage((new StringBuffer()).append("/g").append(selectedCategory).append("").append(itemIndex).append(".png").toString());
                                                        } catch (Exception exception) {
                                                        }
                                                        break;
                                                    case 2:
                                                        try {
                                                            previews[selectedCategory][1] = Image.createImage((new StringBuffer()).append("/b").append(selectedCategory).append("").append(previousItem).append(".png").toString());
                                                            previews[selectedCategory][0] = Image.createImage((new StringBuffer()).append("/b").append(selectedCategory).append("").append(itemIndex).append(".png").toString());
                                                        } catch (Exception exception) {
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }

                        default:
                            break;
                    }
                }
                break;

            // Mirror of LEFT: it moves the carousel right or starts a slide with direction 2. Past
            // the highest index it wraps to 0; for example, bags go from 14 to 0.
            case RIGHT:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            switch (subState) {
                                case 1:
                                    switch (cursorMode) {
                                        case 0:
                                            if (cursorIndex < 8) {
                                                cursorIndex++;
                                            } else {
                                                cursorIndex = 0;
                                            }
                                            break;
                                        case 1:
                                            if (slideDirection == 0) {
                                                slideDirection = 2;
                                                slideOffset = 0;
                                                previousItem = itemIndex;
                                                if (itemIndex >= itemCounts[selectedCategory]) {
                                                    itemIndex = 0;
                                                } else {
                                                    itemIndex++;
                                                }
                                                switch (dollType) {
                                                    case 1:
                                                        try {
                                                            previews[selectedCategory][1] = Image.createImage((new StringBuffer()).append("/g").append(selectedCategory).append("").append(previousItem).append(".png").toString());
                                                            previews[selectedCategory][0] = Image.createImage((new StringBuffer()).append("/g").append(selectedCategory).append("").append(itemIndex).append(".png").toString());
                                                        } catch (Exception exception) {
                                                        }
                                                        break;
                                                    case 2:
                                                        try {
                                                            previews[selectedCategory][1] = Image.createImage((new StringBuffer()).append("/b").append(selectedCategory).append("").append(previousItem).append(".png").toString());
                                                            previews[selectedCategory][0] = Image.createImage((new StringBuffer()).append("/b").append(selectedCategory).append("").append(itemIndex).append(".png").toString());
                                                        } catch (Exception exception) {
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;

                                default:
                                    break;
                            }

                        default:
                            break;
                    }
                }
                break;

            case FIRE:
                if (!paused) {
                    switch (screenState) {
                        case 0:
                            switch (subState) {
                                case 1:
                                    switch (cursorMode) {
                                        case 0:
                                            // The first selection ends the masked start-up view;
                                            // only resetState sets helpShown back to 0.
                                            if (helpShown == 0) {
                                                helpShown = 1;
                                            }
                                            // Enters browsing for the category under the cursor,
                                            // starting from the current itemIndex, which the 0 key
                                            // and the '*' exit reset to 0.
                                            selectedCategory = cursorIndex;
                                            cursorMode = 1;
                                            break;
                                        case 1:
                                            // Equips only when no slide is running, so the item
                                            // stored is the one the preview has settled on.
                                            if (slideDirection == 0) {
                                                switch (dollType) {
                                                    case 1:
                                                        // Because cursorIndex equals selectedCategory while
                                                        // browsing, both index the same category here.
                                                        // Doll-1 dresses 2, 3, 4, 6 and 8 to 11 load from
                                                        // /gn plus the item number; other items load /g plus
                                                        // category plus item, for example /g35.png for
                                                        // hairstyle 5.
                                                        if (cursorIndex == 1 && (itemIndex == 2 || itemIndex == 3 || itemIndex == 4 || itemIndex == 6 || itemIndex == 8 || itemIndex == 9 || itemIndex == 10 || itemIndex == 11)) {
                                                            try {
                                                                itemImages1[cursorIndex] = Image.createImage("/gn" + itemIndex + ".png");
                                                            } catch (Exception exception) {
                                                                System.out.println((new StringBuffer()).append("Error in image loading").append(exception).toString());
                                                            }
                                                        } else {
                                                            try {
                                                                itemImages1[cursorIndex] = Image.createImage((new StringBuffer()).append("/g").append(selectedCategory).append("").append(itemIndex).append(".png").toString());
                                                            } catch (Exception exception) {
                                                                System.out.println((new StringBuffer()).append("Error in image loading").append(exception).toString());
                                                            }
                                                        }
                                                        // some items cannot be worn together
                                                        switch (cursorIndex) {
                                                            // Bag, glasses, hair, hat and shoes combine with
                                                            // anything. A dress clears pants, skirt and top;
                                                            // pants clear dress and skirt; a skirt clears dress
                                                            // and pants; a top clears only the dress, so a top
                                                            // can go with pants or a skirt.
                                                            case 0:
                                                            case 2:
                                                            case 3:
                                                            case 4:
                                                            case 6:
                                                                break;
                                                            case 1:
                                                                equippedItems1[5] = -1;
                                                                equippedItems1[7] = -1;
                                                                equippedItems1[8] = -1;
                                                                break;
                                                            case 5:
                                                                equippedItems1[1] = -1;
                                                                equippedItems1[7] = -1;
                                                                break;
                                                            case 7:
                                                                equippedItems1[1] = -1;
                                                                equippedItems1[5] = -1;
                                                                break;
                                                            case 8:
                                                                equippedItems1[1] = -1;
                                                                break;
                                                            default:
                                                                return;
                                                        }
                                                        // Written after the conflicting categories are
                                                        // cleared. Their images stay in itemImages1 but are
                                                        // no longer drawn, because drawItems1 checks the
                                                        // indexes.
                                                        equippedItems1[cursorIndex] = itemIndex;
                                                        break;
                                                    case 2:
                                                        try {
                                                            // Doll 2 has no alternate file set; every item loads
                                                            // /b plus category plus item.
                                                            itemImages2[cursorIndex] = Image.createImage((new StringBuffer()).append("/b").append(selectedCategory).append("").append(itemIndex).append(".png").toString());
                                                        } catch (Exception exception) {
                                                            System.out.println((new StringBuffer()).append("Error in image loading").append(exception).toString());
                                                        }
                                                        switch (cursorIndex) {
                                                            // Only shirt (6) and T-shirt (8) exclude each other
                                                            // for doll 2; the other categories combine freely.
                                                            case 0:
                                                            case 1:
                                                            case 2:
                                                            case 3:
                                                            case 4:
                                                            case 5:
                                                            case 7:
                                                                break;
                                                            case 6:
                                                                equippedItems2[8] = -1;
                                                                break;
                                                            case 8:
                                                                equippedItems2[6] = -1;
                                                                break;
                                                            default:
                                                                return;
                                                        }
                                                        equippedItems2[cursorIndex] = itemIndex;
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;

                                default:
                                    break;
                            }

                        default:
                            break;
                    }
                }
                break;

            default:
                // The '*' key and the other codes listed here leave for gameCanvas with menu
                // state 15. This works only after the help sequence and with no slide running, and
                // browsing restarts at item 0.
                if (keyCode == -21 || keyCode == KEY_STAR || keyCode == 21 || keyCode == -6) {
                    if (!paused) {
                        switch (screenState) {
                            case 0:
                                if (subState == 1 && slideDirection == 0) {
                                    midlet.screenState = 15;
                                    itemIndex = 0;
                                    midlet.display.setCurrent(midlet.gameCanvas);
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }
                // The '#' key and the other codes listed here finish the current doll. Doll 1
                // moves on to doll 2 via the reset state 20. Doll 2 goes to scoring via state 200.
                // Only after the help sequence.
                if (keyCode == -22 || keyCode == KEY_POUND || keyCode == 22 || keyCode == -7) {
                    switch (screenState) {
                        case 0:
                            if (subState == 1) {
                                switch (dollType) {
                                    case 1:
                                        // dollType changes before state 20 runs, so state 20
                                        // resets doll 2 and keeps doll 1's equipped items for
                                        // scoring.
                                        dollType = 2;
                                        screenState = 20;
                                        break;
                                    case 2:
                                        // Doll 2's outfit is not reset, so state 200 scores both
                                        // dolls as they stand.
                                        screenState = 200;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;

                        default:
                            break;
                    }
                }
                // The digit keys repeat the arrow and FIRE logic. If getGameAction already maps a
                // digit to LEFT, RIGHT or FIRE, that case runs instead and this branch is not
                // reached.
                switch (keyCode) {
                    // Same steps as RIGHT: move the carousel or start a slide with direction 2.
                    case KEY_NUM6:
                        if (!paused) {
                            switch (screenState) {
                                case 0:
                                    switch (subState) {
                                        case 1:
                                            switch (cursorMode) {
                                                case 0:
                                                    if (cursorIndex < 8) {
                                                        cursorIndex++;
                                                    } else {
                                                        cursorIndex = 0;
                                                    }
                                                    break;
                                                case 1:
                                                    if (slideDirection == 0) {
                                                        slideDirection = 2;
                                                        slideOffset = 0;
                                                        previousItem = itemIndex;
                                                        if (itemIndex >= itemCounts[selectedCategory]) {
                                                            itemIndex = 0;
                                                        } else {
                                                            itemIndex++;
                                                        }
                                                        switch (dollType) {
                                                            case 1:
                                                                try {
                                                                    previews[selectedCategory][1] = Image.createImage((new StringBuffer()).append("/g").append(selectedCategory).append("").append(previousItem).append(".png").toString());
                                                                    previews[selectedCategory][0] = Image.createImage((new StringBuffer()).append("/g").append(selectedCategory).append("").append(itemIndex).append(".png").toString());
                                                                } catch (Exception exception) {
                                                                }
                                                                break;
                                                            case 2:
                                                                try {
                                                                    previews[selectedCategory][1] = Image.createImage((new StringBuffer()).append("/b").append(selectedCategory).append("").append(previousItem).append(".png").toString());
                                                                    previews[selectedCategory][0] = Image.createImage((new StringBuffer()).append("/b").append(selectedCategory).append("").append(itemIndex).append(".png").toString());
                                                                } catch (Exception exception) {
                                                                }
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                default:
                                    break;
                            }
                        }
                        break;
                    // Same steps as LEFT: move the carousel or start a slide with direction 1.
                    case KEY_NUM4:
                        if (!paused) {
                            switch (screenState) {
                                case 0:
                                    switch (subState) {
                                        case 1:
                                            switch (cursorMode) {
                                                case 0:
                                                    if (cursorIndex > 0) {
                                                        cursorIndex--;
                                                    } else {
                                                        cursorIndex = 8;
                                                    }
                                                    break;
                                                case 1:
                                                    if (slideDirection == 0) {
                                                        slideDirection = 1;
                                                        slideOffset = 0;
                                                        previousItem = itemIndex;
                                                        if (itemIndex <= 0) {
                                                            itemIndex += itemCounts[selectedCategory];
                                                        } else {
                                                            itemIndex--;
                                                        }
                                                        switch (dollType) {
                                                            case 1:
                                                                try {
                                                                    previews[selectedCategory][1] = Image.createImage((new StringBuffer()).append("/g").append(selectedCategory).append("").append(previousItem).append(".png").toString());
                                                                    previews[selectedCategory][0] = Image.createImage((new StringBuffer()).append("/g").append(selectedCategory).append("").append(itemIndex).append(".png").toString());
                                                                } catch (Exception exception) {
                                                                }
                                                                break;
                                                            case 2:
                                                                try {
                                                                    previews[selectedCategory][1] = Image.createImage((new StringBuffer()).append("/b").append(selectedCategory).append("").append(previousItem).append(".png").toString());
                                                                    previews[selectedCategory][0] = Image.createImage((new StringBuffer()).append("/b").append(selectedCategory).append("").append(itemIndex).append(".png").toString());
                                                                } catch (Exception exception) {
                                                                }
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                default:
                                    break;
                            }
                        }
                        break;
                    // Leaves browsing. [0] goes back to item 0, and [1] takes the item last
                    // browsed, which is the image drawPreview shows once cursorMode is 0.
                    // itemIndex then restarts at 0.
                    case KEY_NUM0:
                        if (!paused) {
                            switch (screenState) {
                                case 0:
                                    switch (subState) {
                                        case 1:
                                            // Ignored mid-slide, so the preview pair is not
                                            // replaced while drawPreview is still animating it.
                                            if (cursorMode == 1 && slideDirection == 0) {
                                                switch (dollType) {
                                                    case 1:
                                                        try {
                                                            previews[selectedCategory][0] = Image.createImage((new StringBuffer()).append("/g").append(selectedCategory).append("0.png").toString());
                                                            previews[selectedCategory][1] = Image.createImage((new StringBuffer()).append("/g").append(selectedCategory).append("").append(itemIndex).append(".png").toString());
                                                        } catch (Exception exception) {
                                                        }
                                                        break;
                                                    case 2:
                                                        try {
                                                            previews[selectedCategory][0] = Image.createImage((new StringBuffer()).append("/b").append(selectedCategory).append("0.png").toString());
                                                            previews[selectedCategory][1] = Image.createImage((new StringBuffer()).append("/b").append(selectedCategory).append("").append(itemIndex).append(".png").toString());
                                                        } catch (Exception exception) {
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                itemIndex = 0;
                                                cursorMode = 0;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                default:
                                    break;
                            }
                        }
                        break;
                    // Same steps as FIRE: choose the category under the cursor, or equip the
                    // browsed item with the same conflict rules.
                    case KEY_NUM5:
                        if (!paused) {
                            switch (screenState) {
                                case 0:
                                    switch (subState) {
                                        case 1:
                                            switch (cursorMode) {
                                                case 0:
                                                    if (helpShown == 0) {
                                                        helpShown = 1;
                                                    }
                                                    selectedCategory = cursorIndex;
                                                    cursorMode = 1;
                                                    break;
                                                case 1:
                                                    if (slideDirection == 0) {
                                                        switch (dollType) {
                                                            case 1:
                                                                if (cursorIndex == 1 && (itemIndex == 2 || itemIndex == 3 || itemIndex == 4 || itemIndex == 6 || itemIndex == 8 || itemIndex == 9 || itemIndex == 10 || itemIndex == 11)) {
                                                                    try {
                                                                        itemImages1[cursorIndex] = Image.createImage("/gn" + itemIndex + ".png");
                                                                    } catch (Exception exception) {
                                                                        System.out.println((new StringBuffer()).append("Error in image loading").append(exception).toString());
                                                                    }
                                                                } else {
                                                                    try {
                                                                        itemImages1[cursorIndex] = Image.createImage((new StringBuffer()).append("/g").append(selectedCategory).append("").append(itemIndex).append(".png").toString());
                                                                    } catch (Exception exception) {
                                                                        System.out.println((new StringBuffer()).append("Error in image loading").append(exception).toString());
                                                                    }
                                                                }
                                                                switch (cursorIndex) {
                                                                    case 0:
                                                                    case 2:
                                                                    case 3:
                                                                    case 4:
                                                                    case 6:
                                                                        break;
                                                                    case 1:
                                                                        equippedItems1[5] = -1;
                                                                        equippedItems1[7] = -1;
                                                                        equippedItems1[8] = -1;
                                                                        break;
                                                                    case 5:
                                                                        equippedItems1[1] = -1;
                                                                        equippedItems1[7] = -1;
                                                                        break;
                                                                    case 7:
                                                                        equippedItems1[1] = -1;
                                                                        equippedItems1[5] = -1;
                                                                        break;
                                                                    case 8:
                                                                        equippedItems1[1] = -1;
                                                                        break;
                                                                    default:
                                                                        return;
                                                                }
                                                                equippedItems1[cursorIndex] = itemIndex;
                                                                break;
                                                            case 2:
                                                                try {
                                                                    itemImages2[cursorIndex] = Image.createImage((new StringBuffer()).append("/b").append(selectedCategory).append("").append(itemIndex).append(".png").toString());
                                                                } catch (Exception exception) {
                                                                    System.out.println((new StringBuffer()).append("Error in image loading").append(exception).toString());
                                                                }
                                                                switch (cursorIndex) {
                                                                    case 0:
                                                                    case 1:
                                                                    case 2:
                                                                    case 3:
                                                                    case 4:
                                                                    case 5:
                                                                    case 7:
                                                                        break;
                                                                    case 6:
                                                                        equippedItems2[8] = -1;
                                                                        break;
                                                                    case 8:
                                                                        equippedItems2[6] = -1;
                                                                        break;
                                                                    default:
                                                                        return;
                                                                }
                                                                equippedItems2[cursorIndex] = itemIndex;
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                default:
                                    break;
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Draws a category's preview in slot 0 (top, clip from y 15) or slot 1 (bottom, 83 pixels
     * lower), then masks the other slot. Each call also advances a running slide by 8 pixels, so
     * the animation moves only as often as paint calls this.
     */
    private void drawPreview(Graphics g, int category, int slot) {
        g.setClip(112, 15 + slot * 83, 64, 78);
        // When idle, browsing shows [0] with arrows at x 115 and 164, and choosing a category
        // shows [1] without arrows.
        if (slideDirection == 0) {
            if (cursorMode != 0) {
                g.drawImage(previews[category][0], 144, 54 + slot * 83, 3);
                g.drawImage(arrowLeftImage, 115, 77 + slot * 83, 20);
                g.drawImage(arrowRightImage, 164, 77 + slot * 83, 20);
            } else {
                g.drawImage(previews[category][1], 144, 54 + slot * 83, 3);
            }
        } else
        if (slideDirection == 1 && slideOffset < 64) {
            slideOffset += 8;
            g.drawImage(previews[category][1], slideOffset + 144, 54 + slot * 83, 3);
            g.drawImage(previews[category][0], (slideOffset + 144) - 64, 54 + slot * 83, 3);
        } else
        if (slideDirection == 2 && slideOffset < 64) {
            slideOffset += 8;
            g.drawImage(previews[category][1], 144 - slideOffset, 54 + slot * 83, 3);
            g.drawImage(previews[category][0], (144 - slideOffset) + 64, 54 + slot * 83, 3);
        }
        // Ends the slide once the offset reaches 64. The offset stays at 64 until the next slide
        // resets it to 0.
        if (slideOffset == 64) {
            slideDirection = 0;
        }
        g.setClip(0, 0, 240, 320);
        // cover the other preview slot with the mask pattern
        int l1;
        // Tiles the mask over the slot not used by this category, hiding the fixed preview paint
        // drew there.
        switch (slot) {
            case 0:
                g.setClip(112, 98, 64, 78);
                int j1;
                for (j1 = 0; j1 < 5; j1++) {
                    for (l1 = 0; l1 < 15; l1++) {
                        g.drawImage(mask, 112 + j1 * 14, 0 + l1 * 14, 20);
                    }

                }

                g.setClip(0, 0, 240, 320);
                break;

            case 1:
                g.setClip(112, 15, 64, 78);
                int k1;
                for (k1 = 0; k1 < 5; k1++) {
                    for (l1 = 0; l1 < 15; l1++) {
                        g.drawImage(mask, 112 + k1 * 14, 0 + l1 * 14, 20);
                    }

                }

                g.setClip(0, 0, 240, 320);
                break;
        }
    }

    /**
     * Draws doll 1 from back to front: base, glasses, hair, hat, shoes, then dress, skirt, top and
     * pants, with the bag last. Each piece is placed at the position-table entry for its equipped
     * index.
     */
    private void drawItems1(Graphics g) {
        g.drawImage(dollBackground1, 37, 54, 20);
        if (equippedItems1[2] >= 0) {
            g.drawImage(itemImages1[2], glassesX[equippedItems1[2]], glassesY[equippedItems1[2]], 20);
        }
        if (equippedItems1[3] >= 0) {
            g.drawImage(itemImages1[3], hairX[equippedItems1[3]], hairY[equippedItems1[3]], 20);
        }
        if (equippedItems1[4] >= 0) {
            g.drawImage(itemImages1[4], hatX[equippedItems1[4]], hatY[equippedItems1[4]], 20);
        }
        if (equippedItems1[6] >= 0) {
            g.drawImage(itemImages1[6], shoesX[equippedItems1[6]], shoesY[equippedItems1[6]], 20);
        }
        // A dress shows only when no pants, skirt or top is worn, the same rule the equip handlers
        // enforce.
        if (equippedItems1[1] >= 0 && equippedItems1[5] < 0 && equippedItems1[7] < 0 && equippedItems1[8] < 0) {
            g.drawImage(itemImages1[1], dressX[equippedItems1[1]], dressY[equippedItems1[1]], 20);
        }
        if (equippedItems1[7] >= 0 && equippedItems1[1] < 0 && equippedItems1[5] < 0) {
            g.drawImage(itemImages1[7], skirtX[equippedItems1[7]], skirtY[equippedItems1[7]], 20);
        }
        // A top shows whenever no dress is worn. Pants are drawn after it, so they overlap the top
        // where the two meet.
        if (equippedItems1[8] >= 0 && equippedItems1[1] < 0) {
            g.drawImage(itemImages1[8], topX[equippedItems1[8]], topY[equippedItems1[8]], 20);
        }
        if (equippedItems1[5] >= 0 && equippedItems1[1] < 0 && equippedItems1[7] < 0) {
            g.drawImage(itemImages1[5], pantsX[equippedItems1[5]], pantsY[equippedItems1[5]], 20);
        }
        if (equippedItems1[0] >= 0) {
            g.drawImage(itemImages1[0], bagX[equippedItems1[0]], bagY[equippedItems1[0]], 20);
        }
    }

    /**
     * Draws doll 2 in layers: base, glasses, hair, hat, shoes, T-shirt, pants, shirt, belt, then
     * the bag on top, each at its position-table entry.
     */
    private void drawItems2(Graphics g) {
        g.drawImage(dollBackground2, 5, 42, 20);
        if (equippedItems2[2] >= 0) {
            g.drawImage(itemImages2[2], glasses2X[equippedItems2[2]], glasses2Y[equippedItems2[2]], 20);
        }
        if (equippedItems2[3] >= 0) {
            g.drawImage(itemImages2[3], hair2X[equippedItems2[3]], hair2Y[equippedItems2[3]], 20);
        }
        if (equippedItems2[4] >= 0) {
            g.drawImage(itemImages2[4], hat2X[equippedItems2[4]], hat2Y[equippedItems2[4]], 20);
        }
        if (equippedItems2[7] >= 0) {
            g.drawImage(itemImages2[7], shoes2X[equippedItems2[7]], shoes2Y[equippedItems2[7]], 20);
        }
        // A T-shirt and a shirt each show only when the other slot is empty.
        if (equippedItems2[8] >= 0 && equippedItems2[6] < 0) {
            g.drawImage(itemImages2[8], tshirt2X[equippedItems2[8]], tshirt2Y[equippedItems2[8]], 20);
        }
        if (equippedItems2[5] >= 0) {
            g.drawImage(itemImages2[5], pants2X[equippedItems2[5]], pants2Y[equippedItems2[5]], 20);
        }
        if (equippedItems2[6] >= 0 && equippedItems2[8] < 0) {
            g.drawImage(itemImages2[6], shirt2X[equippedItems2[6]], shirt2Y[equippedItems2[6]], 20);
        }
        if (equippedItems2[1] >= 0) {
            g.drawImage(itemImages2[1], belt2X[equippedItems2[1]], belt2Y[equippedItems2[1]], 20);
        }
        if (equippedItems2[0] >= 0) {
            g.drawImage(itemImages2[0], bag2X[equippedItems2[0]], bag2Y[equippedItems2[0]], 20);
        }
    }

    /**
     * Returns the dressing and scoring counters to their start values: the help text replays, the
     * carousel starts at category 8, and the start-up mask returns. Equipped items, itemCounts and
     * dollType are left alone; state 20 handles those.
     */
    private void resetState() {
        animFrame = 0;
        selectedCategory = 0;
        helpTimer = 0;
        slideOffset = 0;
        slideDirection = 0;
        subState = 0;
        cursorMode = 0;
        helpShown = 0;
        cursorIndex = 8;
        targetProgress = 0;
        calcStep = 0;
        progress = 0;
        previousItem = 0;
        itemIndex = 0;
        finalScore = 0;
        styleQuotient = 0;
        waitTicks = 0;
        styleQuotient = 0;
        score = 0;
    }

    /**
     * Repaints the fixed 240x320 area. Each paint advances the help timer, slides and bar by one
     * step, so animation speed follows how often this is called.
     */
    public final void refresh() {
        repaint(0, 0, 240, 320);
    }

}

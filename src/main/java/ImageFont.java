import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's text renderer. There is no glyph art, so it draws with the small MIDP font in the
 * colour of the current style, and places the anchor itself, since a renderer, unlike
 * Graphics.drawString, also takes VCENTER.
 */
final class ImageFont
{
    private static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    static ImageFont highlightFont = new ImageFont(new int[] {0xFFE040});
    static ImageFont plainFont = new ImageFont(new int[] {0xFFFFFF});
    // One colour per style.
    private int[] colours;
    private int colour;

    ImageFont(int[] colours)
    {
        this.colours = colours;
        this.colour = colours[0];
    }

    static void drawText(Graphics g, String text, int x, int y, int anchor, int style, ImageFont font)
    {
        font.setStyle(style);
        font.drawString(g, text, x, y, anchor);
    }

    void setStyle(int style)
    {
        this.colour = this.colours[style];
    }

    void drawString(Graphics g, String text, int x, int y, int anchor)
    {
        if ((anchor & Graphics.HCENTER) != 0)
        {
            x -= FONT.stringWidth(text) / 2;
        }
        else if ((anchor & Graphics.RIGHT) != 0)
        {
            x -= FONT.stringWidth(text);
        }
        if ((anchor & Graphics.VCENTER) != 0)
        {
            y -= FONT.getHeight() / 2;
        }
        else if ((anchor & Graphics.BOTTOM) != 0)
        {
            y -= FONT.getHeight();
        }
        g.setFont(FONT);
        g.setColor(this.colour);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
}

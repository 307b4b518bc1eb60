import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's text renderer. There is no glyph art, so it draws with the Graphics' MIDP font in
 * the colour of the current style, and places the anchor itself, since a renderer, unlike
 * Graphics.drawString, also takes VCENTER.
 */
final class ImageFont
{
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
        Font f = g.getFont();
        if ((anchor & Graphics.HCENTER) != 0)
        {
            x -= f.stringWidth(text) / 2;
        }
        else if ((anchor & Graphics.RIGHT) != 0)
        {
            x -= f.stringWidth(text);
        }
        if ((anchor & Graphics.VCENTER) != 0)
        {
            y -= f.getHeight() / 2;
        }
        else if ((anchor & Graphics.BOTTOM) != 0)
        {
            y -= f.getHeight();
        }
        g.setColor(this.colour);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
}

package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in one lcdui font; the title is the text it was made with.
 */
public final class TextRenderer {
	private Font font = null;
	private String title = null;
	
	public TextRenderer (Font font, String title) {
		this.font = font;
		this.title = title;
	}//constructor
	
	
	public final int lineHeight () {
		return font.getHeight();
	}//lineHeight
	
	
	public final int textWidth (String text) {
		return font.stringWidth(text);
	}//textWidth
	
	
	/**
	 * Draws the text with its top left corner at x, y in the current colour.
	 */
	public final void drawText (Graphics g, int x, int y, String text) {
		g.setFont(font);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}//drawText
	
	
	public final void drawTitle (Graphics g, int x, int y, int colour) {
		g.setColor(colour);
		drawText(g, x, y, title);
	}//drawTitle
}//class TextRenderer

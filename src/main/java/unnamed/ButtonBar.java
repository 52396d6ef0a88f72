/*
 * Keeps a wrapping index into a 27-character alphabet and draws the bar that shows the selected
 * character between two arrows. layout reads the margin and arrow image through GameHolder and the
 * width from ScreenSize, so it must run after both are set; it also resets the choice to A.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The character picker of the name entry: A to Z, then a space, wrapping at both ends.
 */
public final class ButtonBar {
	private static final String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ ";
	private static int selected = 0;
	private static int leftArrowX = 0;
	private static int rightArrowX = 0;
	private static int barY = 0;
	
	
	public static void layout () {
		leftArrowX = GameHolder.game.margin;
		rightArrowX = ScreenSize.width - GameHolder.game.margin - GameHolder.game.arrowImage.getWidth();
		selected = 0;
	}//layout
	
	
	public static void setBarY (int y) {
		barY = y;
	}//setBarY
	
	
	public static int barTop () {
		return barY;
	}//barTop
	
	
	/**
	 * Selects the next character.
	 */
	public static void confirm () {
		// Wraps from the space at index 26 back to A at index 0.
		selected = (selected + 1) % characters.length();
	}//confirm
	
	
	public static void moveBack () {
		// Adding the length first keeps the dividend non-negative, because Java's % keeps its
		// sign: from 0, (0 + 27 - 1) % 27 = 26, the space.
		selected = (selected + characters.length() - 1) % characters.length();
	}//moveBack
	
	
	/**
	 * The selected character.
	 */
	public static String nextChar () {
		return characters.substring(selected, selected + 1);
	}//nextChar
	
	
	public static void draw (Graphics g) {
		TextRenderer text = GameHolder.game.textRenderer;
		Image arrow = GameHolder.game.arrowImage;
		// One text line plus an arrow height above and below, matching the text's y of barY +
		// arrow height.
		int height = text.lineHeight() + (arrow.getHeight() << 1);
		GameHolder.game.drawBar(barY, height, g);
		// Shift binds after the subtraction: a 30-pixel bar with a 10-pixel arrow puts it at barY
		// + 10.
		int arrowY = barY + (height - arrow.getHeight() >> 1);
		// The mirrored copy makes the left arrow point the other way.
		g.drawRegion(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(), Sprite.TRANS_MIRROR, leftArrowX, arrowY,
			Graphics.TOP | Graphics.LEFT);
		g.drawImage(arrow, rightArrowX, arrowY, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xFFFFFF);
		// Centred: a 240-pixel screen and an 8-pixel glyph give x = 116.
		text.drawText(g, ScreenSize.width - text.textWidth(nextChar()) >> 1, barY + arrow.getHeight(), nextChar());
	}//draw
}//class ButtonBar

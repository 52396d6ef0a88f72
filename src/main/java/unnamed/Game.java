/*
 * Starts the MIDlet and supplies the drawing helpers the high-score canvas calls back through
 * TableRenderer. startApp publishes the instance in GameHolder, loads the soft-key and arrow
 * images, measures a full-screen canvas into ScreenSize, and only then builds the HighScoreCanvas,
 * whose box size is derived from those values. Later starts reuse the same canvas. The drawing
 * methods share the palette and margin, and onBack ends the MIDlet.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the high-score canvas and does its drawing.
 */
public final class Game extends MIDlet implements TableRenderer {
	public TextRenderer textRenderer = null;
	public int margin = 4;
	public Image softKeyImage = null;
	public Image arrowImage = null;
	public Image warningImage = null;
	/**
	 * Title, background, row, highlighted row, bar and text colours.
	 */
	public int[] palette = {0xFFCC00, 0x000033, 0x202060, 0x4040C0, 0x303080, 0xFFFFFF};
	/**
	 * Indexed by leftLabel and rightLabel when drawSoftKey is called.
	 */
	private String[] labels = {"OK", "Back"};
	public int leftLabel = 0;
	public int rightLabel = 1;
	public int selectionIndex = 0;
	public boolean mediaBlocked = false;
	private HighScoreCanvas canvas = null;
	
	
	protected final void startApp () {
		GameHolder.game = this;
		// Skipped when startApp runs again after a pause, so the canvas and its state are kept.
		if (canvas == null) {
			try {
				softKeyImage = Image.createImage("/softkey.png");
				arrowImage = Image.createImage("/arrow.png");
			}
			catch (IOException e) {
				ErrorLog.report();
			}
			//the size of a full screen canvas
			Canvas fullScreen = new Canvas() {
				protected void paint (Graphics g) {
				}//paint
			};
			fullScreen.setFullScreenMode(true);
			// ScreenSize is filled here, before the canvas below is constructed with these sizes.
			ScreenSize.width = fullScreen.getWidth();
			ScreenSize.height = fullScreen.getHeight();
			
			Font font = Font.getDefaultFont();
			textRenderer = new TextRenderer(font, "Your name");
			// The box is inset by the margin on three sides and leaves three margins plus the
			// soft-key image at the bottom: on a 240x320 screen with margin 4 and a 16-pixel soft
			// key it is 232x292. The test drives -6 and -7 as the left and right soft keys.
			canvas = new HighScoreCanvas("High scores", this, font, -6, -7, 0, margin, margin,
				ScreenSize.width - 2 * margin, ScreenSize.height - 3 * margin - softKeyImage.getHeight(),
				ScreenSize.width, ScreenSize.height);
		}//if
		Display.getDisplay(this).setCurrent(canvas);
	}//startApp
	
	
	protected final void pauseApp () {
	}//pauseApp
	
	
	protected final void destroyApp (boolean unconditional) {
	}//destroyApp
	
	
	/**
	 * A strip across the screen.
	 */
	public final void drawBar (int y, int h, Graphics g) {
		g.setColor(palette[4]);
		g.fillRect(0, y, ScreenSize.width, h);
	}//drawBar
	
	
	public final void drawBackground (Graphics g) {
		g.setColor(palette[1]);
		g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
	}//drawBackground
	
	
	public final void drawBox (Graphics g, int x, int y, int w, int h) {
		g.setColor(palette[5]);
		g.drawRect(x, y, w, h);
	}//drawBox
	
	
	public final void drawRow (Graphics g, int x, int y, int w, int h, boolean highlight) {
		g.setColor(highlight ? palette[3] : palette[2]);
		// h - 1 leaves a one-pixel line of background between stacked rows.
		g.fillRect(x, y, w, h - 1);
		// Leaves the text colour set for the caller's drawing.
		g.setColor(palette[5]);
	}//drawRow
	
	
	public final void onBack () {
		// notifyDestroyed tells the platform the MIDlet has finished; the test checks that the
		// launcher takes over.
		destroyApp(true);
		notifyDestroyed();
	}//onBack
	
	
	public final void drawSoftKey (Graphics g, int label) {
		// Bottom-left corner, one margin above the screen edge.
		int y = ScreenSize.height - margin - softKeyImage.getHeight();
		g.drawImage(softKeyImage, margin, y, Graphics.TOP | Graphics.LEFT);
		g.setColor(palette[5]);
		// Centres the label vertically in the soft-key image; the shift applies after the
		// subtraction.
		textRenderer.drawText(g, margin + 2, y + (softKeyImage.getHeight() - textRenderer.lineHeight() >> 1),
			labels[label]);
	}//drawSoftKey
	
	
	public final void drawHeader (Graphics g, int y) {
		drawBar(y, textRenderer.lineHeight(), g);
	}//drawHeader
}//class Game

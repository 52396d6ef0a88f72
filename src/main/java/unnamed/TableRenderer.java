package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An interface encapsulating the rendering needed by HighScoreCanvas.
 */
public interface TableRenderer {
	void drawBackground (Graphics g);
	void drawBox (Graphics g, int x, int y, int w, int h);
	void drawRow (Graphics g, int x, int y, int w, int h, boolean highlight);
	/**
	 * Called when the left soft key is pressed while the score table is shown.
	 */
	void onBack ();
	void drawSoftKey (Graphics g, int label);
	void drawHeader (Graphics g, int y);
}//interface TableRenderer

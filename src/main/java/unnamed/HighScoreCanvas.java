/*
 * Shows five score tables of nine rows each and lets the user edit a row's text, keeping each
 * table in its own record store. loadRecords and saveRecords act on the table chosen by
 * tableIndex, so callers point tableIndex at a table before calling them. The state field drives
 * both paint and keyPressed: 2 draws the table and moves the selection, while 0 and 1 draw a text
 * box and edit firstText or secondText with characters taken from ButtonBar through inputChar.
 * setState starts a thread running run for editing states, which makes the cursor blink, and
 * clears it for any other state. hideNotify and showNotify stop and restart that thread, and
 * pointer taps are turned into key codes and passed to keyPressed.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * A canvas which allows editing and viewing of the stored high scores.
 */
public final class HighScoreCanvas extends Canvas implements Runnable {
	
	//==========================================================//
	//defaults
	private static boolean landscape = false;
	/**
	 * Thread running run; run loops only while this field still refers to it, so setting it to
	 * null or to a new thread ends the old loop.
	 */
	private Thread gameThread = null;
	private Font font = null;
	private TableRenderer renderer = null;
	/**
	 * Editing buffers for the two inputs; activeBuffer chooses which one key presses change (0 the
	 * first, 1 the second).
	 */
	private StringBuffer firstText = new StringBuffer();
	private StringBuffer secondText = new StringBuffer();
	private boolean cursorVisible = false;
	private String pendingChars = null;
	private int activeBuffer = 0;
	private int tableIndex = 0;
	/**
	 * Caret position in the active buffer; inputChar advances it up to 8, and the right softkey
	 * moves it back while deleting a character.
	 */
	private int caretPos = 0;
	private int selectedRow = 0;
	private int charOffsetIndex = 0;
	private int tableCount = 0;
	private int leftSoftKey = 0;
	private int rightSoftKey = 0;
	private int lineHeight = 0;
	public int topOffset = 0;
	private int textX = 0;
	public int contentY = 0;
	private int boxX = 0;
	private int boxWidth = 0;
	private int baseY = 0;
	private int fieldY = 0;
	private int bottomMargin = 0;
	/**
	 * Read by paint and keyPressed: 0 and 1 edit text (only 1 allows switching to the second
	 * buffer), 2 shows the score table, 4, 6 and 7 react only to the right softkey, and in 3
	 * hideNotify and showNotify leave the thread alone.
	 */
	public int state = 0;
	private int canvasWidth = 0;
	private int canvasHeight = 0;
	private int animFrame = 0;
	private int animPeriod = 0;
	private int tableX = 0;
	private int tableY = 0;
	private int tableWidth = 0;
	private int tableHeight = 0;
	private int pendingAction = 0;
	private int cellWidth;
	private int rowHeight;
	/**
	 * Index into letters of a character that pointerReleased should enter; -99 means no character
	 * is queued.
	 */
	private int pendingKeyIndex = -99;
	private long lastKeyTime = 0;
	/**
	 * Per-table, per-row data indexed [tableIndex][row]; saveRecords writes these fields in a
	 * fixed order, and loadRecords must read them back in that same order.
	 */
	private int[][] scores = null;
	private int[][] ranks = null;
	private boolean[][] flagged = null;
	private boolean[][] active = null;
	private String[][] firstTexts = null;//names
	private String[][] secondTexts = null;
	private int[][] points = null;
	/**
	 * 27 one-character strings chosen by pendingKeyIndex for pointer-driven input; the last entry
	 * is a space.
	 */
	private String[] letters = {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P",
								"A", "S", "D", "F", "G", "H", "J", "K", "L",
								"Z", "X", "C", "V", "B", "N", "M", " "};
	/**
	 * Static, so one value is shared by all tables; saveRecords writes it after the rows of
	 * whichever table it saves, and every load overwrites it.
	 */
	private static String currentText = "";
	//==========================================================//
	//uplne defaulty
	private static int initialState = 0;
	/**
	 * Compared with pendingAction in scoreTableRender to decide which softkey label is drawn.
	 */
	private static int modeFirst = 2;
	private static int modeDefault = 10;
	//=========================================================//
	//RMS
	private int[] recordIds = null;
	//=========================================================//
	
	
	
	public HighScoreCanvas (String caption, TableRenderer renderer, Font font, int leftSoftKey,
						int rightSoftKey, int inputMode, int tableX, int tableY, int tableWidth, 
						int tableHeight, int w, int h) {
		// Everything after this call runs inside one try with an empty catch, so an exception
		// skips the rest of the setup.
		this.setFullScreenMode(true);
		try {
			
			//==========================================================//
			this.renderer       = renderer;
			this.font           = font;
			
			state = 2;//default je score table
			
			// Each table is kept in its own record store, named HS followed by the table index,
			// from HS0 to HS4.
			tableCount          = 5;
			
			this.tableX = tableX;
			this.tableY = tableY;
			this.tableWidth = tableWidth;
			this.tableHeight = tableHeight;
			canvasWidth = w;
			canvasHeight = h;
			
			// Example: a 240-pixel-wide canvas gives cellWidth (240 - 20)/10 = 22 and rowHeight
			// 132.
			cellWidth = (canvasWidth - 20)/10;
			this.rowHeight = 6 * cellWidth;
			
			//==========================================================//
			pendingAction     = modeDefault;
			//=========================================================//
			
			this.leftSoftKey    = Math.abs(leftSoftKey);
			this.rightSoftKey   = Math.abs(rightSoftKey);
			pendingChars      = "";
			// Example: a 240-pixel-wide canvas gives (240/50)*5 = 20, so run wraps animFrame when
			// it reaches 40.
			animPeriod        = (getWidth()/ 50) * 5;
			
			
			// A recordIds entry of -1 marks a table with no record yet, which tells saveRecords to
			// add a record instead of replacing one.
			recordIds = new int[tableCount];
			scores     = new int[tableCount][9];
			ranks      = new int[tableCount][9];
			flagged    = new boolean[tableCount][9];
			active      = new boolean[tableCount][9];
			firstTexts  = new String[tableCount][9];
			secondTexts = new String[tableCount][9];
			points      = new int[tableCount][9];
			for (int i = 0; i < tableCount; i++) {
				recordIds[i] = -1;
				for (int j = 0; j < 9; j++) {
					scores[i][j] = -1;
					// These defaults stay in place when no stored record is read: ranks 1 to 9,
					// score -1 and a single-space first text.
					ranks[i][j] = j + 1;
					firstTexts[i][j] = " ";
					secondTexts[i][j] = "";
					points[i][j] = 0;
					flagged[i][j] = false;
					active[i][j] = true;
				}
			}
			
			//RMS
			loadRecords();
			// The first call above loaded table 0; this loop points tableIndex at each remaining
			// table in turn and then resets it to 0.
			for (int i = 1; i < tableCount; i++) {
				tableIndex = i;
				loadRecords();
			}
			tableIndex = 0;
			//=======================================================//
			//calculate basic line height
			lineHeight = GameHolder.game.textRenderer.lineHeight() + 6;
			//=======================================================//
			//default Y origin, box placement
			setBoxX(10);
			// setTopOffset derives contentY, which the setBaseY argument uses, so these calls must
			// stay in this order.
			setTopOffset(0);
			setBottomMargin(10);
			setBaseY(contentY + lineHeight + GameHolder.game.textRenderer.lineHeight());
			//centre the box vertically when the table area leaves enough room
			int inputY = fieldY + lineHeight;
			// Example: tableY 40 and tableHeight 200 with inputY 100 leave a gap of 140, so the top
			// offset is 46 and baseY starts from 92.
			if (inputY < tableY + tableHeight) {
				int spacing = (tableY + tableHeight - inputY)/3;
				setTopOffset(spacing);
				setBaseY(spacing * 2 + lineHeight + GameHolder.game.textRenderer.lineHeight());
			}//if
			
			// The box takes three quarters of the width: 240 gives 240 - 60 = 180.
			boxWidth = w - (w >> 2);
			ButtonBar.layout();
			// The bar sits above the softkeys: the screen height less two margins, the softkey
			// image, two arrow heights and one text line.
			ButtonBar.setBarY(ScreenSize.height - (GameHolder.game.margin << 1)
				- GameHolder.game.softKeyImage.getHeight() - (GameHolder.game.arrowImage.getHeight()
				<< 1) - GameHolder.game.textRenderer.lineHeight());
					
		}
		catch (Exception e) {}
	}//constructor
	

	
	
	
	protected final void sizeChanged (int w, int h) {
		this.repaint();
	}//sizeChanged
	
	
	public final void refresh () {
		this.repaint();
	}//refresh
	
	
	public final void paint (Graphics g) {
		
		//==========================================================//
		//landscape warning
		if (getWidth() > getHeight()) {
			if (!landscape) {
				hideNotify();
			}//if
			landscape = true;
		}//if
		else {
			if (landscape) {
				showNotify();
			}//if
			landscape = false;
		}//else
		if (landscape) {
			drawWarning(g);
			return;
		}//if
		//==========================================================//
		//executing default state
		
		switch (state) {
			
			//save edit menu
			case 0:
			case 1:
			{
				//vykreslim pozadie
				renderer.drawBackground(g);
				
				g.setFont(font);
				boolean firstSelected 	 = activeBuffer == 0;
				
				// The bar behind the title and the text box starts one arrow height above
				// topOffset and spans three arrow heights plus both line heights.
				GameHolder.game.drawBar(topOffset - GameHolder.game.arrowImage.getHeight(),
				GameHolder.game.arrowImage.getHeight() * 3 + lineHeight + GameHolder.game.textRenderer.lineHeight(), g);
				g.setColor(0xFFFFFF);
				GameHolder.game.textRenderer.drawTitle(g, textX, topOffset, GameHolder.game.palette[0]);
				
				//text box for the name
				renderer.drawBox(g, boxX, contentY, boxWidth, lineHeight);
				GameHolder.game.textRenderer.drawText(g, boxX + 3, contentY + 3, 
				firstText.toString());
				//cursor
				if (firstSelected && cursorVisible) {
					int cursorX = boxX + 3 + GameHolder.game.textRenderer.textWidth(firstText.toString());
					g.drawLine(cursorX, contentY + 3,
						cursorX, contentY + 3 + GameHolder.game.textRenderer.lineHeight());
				}//if
				
				if (state == 1) {
					g.setFont(font);
				}//if
				//softkeys
				renderer.drawSoftKey(g, GameHolder.game.leftLabel);
				renderer.drawHeader(g, GameHolder.game.rightLabel);
				ButtonBar.draw(g);
				break;
			}//case 1
			
			case 2:
			{
				renderer.drawBackground(g);
				scoreTableRender(g);
				break;
			}
		}
	}//paint
	
	
	/**
	 * The image is loaded once and kept in GameHolder.game.warningImage; if loading fails, only
	 * the black fill is drawn.
	 */
	private void drawWarning (Graphics g) {
		if (GameHolder.game.warningImage == null) {
			try {
				GameHolder.game.warningImage = Image.createImage("/warning_landscape.png");
			}
			catch (IOException e) {
				ErrorLog.report();
			}
		}//if
		
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xFFFFFF);
		if (GameHolder.game.warningImage != null) {
			// Shift binds looser than minus, so this is (width - imageWidth) >> 1: a 240-wide
			// screen and a 200-wide image give x = 20, which centres the image.
			g.drawImage(GameHolder.game.warningImage, getWidth() - GameHolder.game.warningImage.getWidth() >> 1,
			getHeight() - GameHolder.game.warningImage.getHeight() >> 1, 0);
		}//if
	}//drawWarning
	
	
	public final void setTopOffset (int topOffset) {
		this.topOffset = topOffset;
		contentY = this.topOffset + GameHolder.game.textRenderer.lineHeight();
	}//setTopOffset
	
	
	public final void setBoxX (int x) {
		boxX = x;
		textX = boxX + 3;
	}//setBoxX
	
	
	public final void setBaseY (int y) {
		// Adds 20 pixels only on screens 480 wide and taller than 360; fieldY always sits one text
		// line below baseY.
		if (ScreenSize.width == 480 && ScreenSize.height > 360) {
			y = y + 20;
		}//if
		baseY = y;
		fieldY = baseY + GameHolder.game.textRenderer.lineHeight();
	}//setBaseY
	
	
	public final void setBottomMargin (int m) {
		bottomMargin = m;
	}//setBottomMargin
	
	
	
	
//==========================================================//
//keypressed
    
    protected final void keyPressed(int keyCode) {
			switch (state) {
			
				case 0:
				case 1:
				{
					lastKeyTime = 0;
					if (lastKeyTime + 500 < System.currentTimeMillis()) {
						// 9999 matches no Canvas game action, so the softkeys, which skip
						// getGameAction, can act only through their own branches.
						int gameAction = 9999;
						if (Math.abs(keyCode) != leftSoftKey && Math.abs(keyCode) != rightSoftKey)
							gameAction = getGameAction(keyCode);
						//right softkey deletes a character, with an empty text it returns to the score table
						if (caretPos == 0 && Math.abs(keyCode) == rightSoftKey) {
							// With the caret at 0, the right softkey leaves editing for the score
							// table; otherwise it deletes the character before the caret in the
							// active buffer.
							setState(2);
							repaint();
						} else if (Math.abs(keyCode) == rightSoftKey) {
							switch (activeBuffer) {
								case 0: {
									if (caretPos > 0) {
										caretPos--;
										firstText.deleteCharAt(caretPos);
									}//if
									break;
								}//case 0
								case 1: {
									if (caretPos > 0) {
										caretPos--;
										secondText.deleteCharAt(caretPos);
									}//if
									break;
								}//case 1
							}//switch
						} else if (gameAction == Canvas.RIGHT || Math.abs(keyCode) == Canvas.KEY_NUM6) {
							ButtonBar.confirm();
						} else if (gameAction == Canvas.LEFT || Math.abs(keyCode) == Canvas.KEY_NUM4) {
							ButtonBar.moveBack();
						} else if (gameAction == Canvas.FIRE || Math.abs(keyCode) == Canvas.KEY_NUM5) {
							// Takes the character offered by ButtonBar and appends it, or
							// overwrites the eighth character once the text is full.
							pendingChars = ButtonBar.nextChar();
							charOffsetIndex = 0;
							inputChar(activeBuffer, true);
						} else if (gameAction == Canvas.DOWN || Math.abs(keyCode) == Canvas.KEY_NUM8) {
							// setInputs rebuilds both buffers and places the caret at the end of
							// the chosen one.
							if (state == 1 && activeBuffer == 0) {
								setInputs(firstText.toString(), secondText.toString(), 1);
							}//if
						} else if (gameAction == Canvas.UP || Math.abs(keyCode) == Canvas.KEY_NUM2) {
							if (state == 1 && activeBuffer == 1) {
								setInputs(firstText.toString(), secondText.toString(), 0);
							}//if
						} else if (Math.abs(keyCode) == leftSoftKey) {
							// In state 0 the left softkey commits the first text to the selected
							// row, stores the whole table and returns to the score table; in state
							// 1 it only copies the stored row text into currentText.
							if (state == 1) {
								currentText = firstTexts[tableIndex][selectedRow];
							} else {
								state = -1;
								firstTexts[tableIndex][selectedRow] = firstText.toString();
								
								//save the possibly empty title as the title of the current score table
								currentText = firstTexts[tableIndex][selectedRow];
								//invalidate current selection
								GameHolder.game.selectionIndex = -9999;
								
								//store new values into record
								saveRecords();
								
								setState(2);
								repaint();
							}//else
						}//ak sme stisli select
					}//if
					repaint();
					lastKeyTime = System.currentTimeMillis();
					return;
				}
				
				case 2:
				{
					int gameAction = 9999;
					if (Math.abs(keyCode) != leftSoftKey && Math.abs(keyCode) != rightSoftKey)
						gameAction = getGameAction(keyCode);
		
					// The selection moves over rows 0 to 8 and the table index over 0 to
					// tableCount - 1; a key pressed at a limit falls through without a repaint.
					if (Math.abs(keyCode) != rightSoftKey) {
						if (Math.abs(keyCode) == leftSoftKey) {
							System.out.println("BEHEHEHEHEHEHEHE");
							renderer.onBack();
							return;
						}//if
						else if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
							if (selectedRow < 8) { selectedRow++; repaint(); return;}
						}//else if
						else if (gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
							if (selectedRow > 0) { selectedRow--; repaint(); return;}
						}//else if
						else if (gameAction == Canvas.LEFT) {
							if (tableIndex > 0) { tableIndex--; repaint(); return;}
						}//else if
						else if (gameAction == Canvas.RIGHT && tableIndex < tableCount-1) {
							tableIndex++; repaint(); return;
						}//else if
					}//if
					break;
				}//case 2
				
				case 4:
				{
					// From state 4 the right softkey opens the selected row for editing, with the
					// second buffer active.
					if (Math.abs(keyCode) == rightSoftKey) {
						setState(1);
						setInputs(firstTexts[tableIndex][selectedRow], secondTexts[tableIndex][selectedRow], 1);
						repaint();
						return;
					}//if
					break;
				}//case 4
				
				case 6:
				{
					if (Math.abs(keyCode) == rightSoftKey) {
						setState(2);
						repaint();
						return;
					}//if
					break;
				}//case 6
				
				case 7:
				{
					if (Math.abs(keyCode) == rightSoftKey) {
						setState(4);
						repaint();
					}//if
					break;
				}//case 7
			}//switch
		}//keyPressed
	
		/**
		 * Both buffers are built anew from the given strings, and the caret goes to the end of the
		 * active one.
		 */
		private void setInputs (String first, String second, int activeBuff) {
			firstText = new StringBuffer(first);
			secondText = new StringBuffer(second);
			activeBuffer = activeBuff;
			charOffsetIndex = 0;
			if (activeBuffer == 0) {
				caretPos = firstText.length();
			} else {
				caretPos = secondText.length();
			}//else
		}//setInputs
		
		/**
		 * While the caret is below 8 it advances and the character is appended; at 8 the caret
		 * stays put and the character at index 7 is replaced. Example: with caretPos 8 and
		 * pendingChars "A", the last character becomes A. Only the first character of pendingChars
		 * is used.
		 */
		private void inputChar (int activeBuff, boolean append) {
			if (caretPos < 8) {
				caretPos++;
				charOffsetIndex = 0;
			} else {
				//text is full, the last character gets overwritten
				append = false;
			}//else
			
			switch (activeBuff) {
				//meno
				case 0: {
					if (append) {
						firstText.append(pendingChars.charAt(0));
					} else /*prepisujem znak v strede napisaneho textu*/ {
						// If the overwrite fails, the text is left unchanged and the caret state
						// is printed to the console.
						try {
							firstText.setCharAt(caretPos - 1, pendingChars.charAt(0));
						}//try
						catch (Exception ex) {
							System.out.println("prepisujeme znak");
							System.out.println("activeCharIndex: " + caretPos);
							System.out.println("charOffsetIndex: " + charOffsetIndex);
						}//catch
					}
					break;
				}//case 0:
				case 1: {
					if (append) {
						secondText.append(pendingChars.charAt(0));
					} else /*prepisujem znak v strede napisaneho textu*/ {
						secondText.setCharAt(caretPos - 1, pendingChars.charAt(0));
					}//else
					break;
				}//case 1:
			}//switch
		}//inputChar
		
	
	/**
	 * Each pass repaints. In states 0 and 1 it flips the cursor and pauses 20 ms, then falls
	 * through to the shared step, which advances animFrame (wrapping it at twice animPeriod) and
	 * sleeps 100 ms.
	 */
	public final void run () {
		while (gameThread == Thread.currentThread()) {
			Thread.yield();
			repaint();
			switch (state) {
				case 0:
				case 1: cursorVisible = !cursorVisible; try {Thread.sleep(20);} catch(Exception e){};
				case 3:
				case 5:
				case 8: {
					if (++animFrame == animPeriod << 1) {
						animFrame = 0;
					}
					try {
						Thread.sleep(100);
					} catch (Exception e) { }
					break;
				}//cases
			}
		}
	}//run
	
	
	/**
	 * State 3 keeps the thread running while hidden; in any other state, clearing gameThread makes
	 * the run loop exit.
	 */
	protected final void hideNotify () {
		if (state == 3) {
			return;
		}//if
		gameThread = null;
	}//hideNotify
	
	
	/**
	 * Re-entering the current state through setState starts a fresh blink thread when that state
	 * is 0 or 1.
	 */
	protected final void showNotify () {
		if (state == 3) {
			return;
		}//if
		setState(state);
	}//showNotify
	
	
	/**
	 * Replacing gameThread ends any earlier run loop at its next check, since that loop keeps
	 * going only while gameThread is itself.
	 */
	private void setState (int toState) {
		state = toState;
		switch (state) {
			case 0:
			case 1: {
				gameThread = new Thread(this);
				gameThread.start();
				break;
			}//case 1
			default: {
				gameThread = null;
			}//default
		}
	}//setState
	
//==========================================================//
//RMS

	private void loadRecords () {
		RecordStore store = null;
		try {
			// Opening without create fails when the store does not exist yet; the catch then saves
			// the defaults, which creates it. The first record in the enumeration is taken as the
			// table's record.
			store = RecordStore.openRecordStore("HS" + tableIndex, false);
			RecordEnumeration re = store.enumerateRecords(null, null, false);
			recordIds[tableIndex] = re.nextRecordId();
			
			byte data[] = store.getRecord(recordIds[tableIndex]);
			DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
			for (int i = 0; i < 9; i++) {
				scores[tableIndex][i] = input.readInt();
				ranks[tableIndex][i] = input.readInt();
				firstTexts[tableIndex][i] = input.readUTF();
				secondTexts[tableIndex][i] = input.readUTF();
				points[tableIndex][i] = input.readInt();
				flagged[tableIndex][i] = input.readBoolean();
				active[tableIndex][i] = input.readBoolean();
			}//for
			// currentText follows the nine rows, matching the order in which saveRecords writes
			// them.
			currentText = input.readUTF();
			

			store.closeRecordStore();
			
		} catch (Exception ex) {
			saveRecords();
		} finally {
			// Closing again here covers a store opened before a failure; any error from this close
			// is swallowed.
			try { store.closeRecordStore(); } catch (Throwable ig) { };
		}//finally
	}//loadRecords
	
	
	private void saveRecords () {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("HS" + tableIndex, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(baos);
			for (int i = 0; i < 9; i++) {
				dout.writeInt(scores[tableIndex][i]);
				dout.writeInt(ranks[tableIndex][i]);
				dout.writeUTF(firstTexts[tableIndex][i]);
				dout.writeUTF(secondTexts[tableIndex][i]);
				dout.writeInt(points[tableIndex][i]);
				dout.writeBoolean(flagged[tableIndex][i]);
				dout.writeBoolean(active[tableIndex][i]);
			}//for
			dout.writeUTF(currentText);
			
			// Keeping the new record id makes later saves replace this record rather than add
			// another.
			if (recordIds[tableIndex] == -1) {
				recordIds[tableIndex] = store.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
			} else {
				store.setRecord(recordIds[tableIndex], baos.toByteArray(), 0, baos.toByteArray().length);
			}//else
				
			store.closeRecordStore();
		} catch (Exception ex) {
			ErrorLog.report();
		}finally {
			try { store.closeRecordStore(); } catch (Throwable ig) { };
		}//finally
	}//saveRecords
	
	
//==========================================================//
//pocuva na eventy klikov
	
	protected final void keyReleased(int keyCode) {
	}//keyReleased
	
	
	protected final void pointerReleased(int x, int y) {
		
		//forced char input
		if (pendingKeyIndex != -99) {
			// A queued letter is appended on release, and the queue is then cleared.
			pendingChars = letters[pendingKeyIndex];
			charOffsetIndex = 0;
			inputChar(activeBuffer, true);
			pendingKeyIndex = -99;
		}//if
		//release all virtual keys
		keyReleased(Canvas.KEY_NUM1);
		keyReleased(Canvas.KEY_NUM2);
		keyReleased(Canvas.KEY_NUM3);
		keyReleased(Canvas.KEY_NUM4);
		keyReleased(Canvas.KEY_NUM5);
		keyReleased(Canvas.KEY_NUM6);
		keyReleased(Canvas.KEY_NUM7);
		keyReleased(Canvas.KEY_NUM8);
		keyReleased(Canvas.KEY_NUM9);
		keyReleased(Canvas.KEY_NUM0);
		keyReleased(leftSoftKey);
		keyReleased(rightSoftKey);
	}//pointerReleased
	
	
	protected final void pointerPressed(int x, int y) {
		// Example: a 320-high screen with a 30-high softkey image and margin 10 gives a limit of
		// 280, so taps with y below 140 move the selection up and taps from 140 to 279 move it
		// down.
		if (state == 2) {
			//score table: upper half scrolls up, lower half scrolls down
			if (y < ScreenSize.height - GameHolder.game.softKeyImage.getHeight() - GameHolder.game.margin) {
				
				if (y < ((ScreenSize.height - GameHolder.game.softKeyImage.getHeight() - GameHolder.game.margin) >> 1)) {
					
					keyPressed(Canvas.KEY_NUM2);
				}//if
				else {
					keyPressed(Canvas.KEY_NUM8);
				}//else
			}//if
		}//if
		//editing: taps on the button bar
		else if (state == 1 || state == 0) {
			// Taps inside the button-bar band send key 4 (move back) for the left quarter, key 6
			// (confirm) for the right quarter and key 5 (enter character) for the middle.
			if (y > ButtonBar.barTop() && y < ButtonBar.barTop() + GameHolder.game.textRenderer.lineHeight()
			+ (GameHolder.game.arrowImage.getHeight() << 1)) {
				if (x < (ScreenSize.width >> 2)) {
					keyPressed(Canvas.KEY_NUM4);
				}//if
				else if (x > ScreenSize.width - (ScreenSize.width >> 2)) {
					keyPressed(Canvas.KEY_NUM6);
				}//else if
				else {
					keyPressed(Canvas.KEY_NUM5);
				}//else
			}//if
		}//else if
		
		//softkeys
		if (y > ScreenSize.height - GameHolder.game.margin - GameHolder.game.softKeyImage.getHeight()) {
			// Softkey taps are checked in every state, after the state-specific mapping above.
			if (x < GameHolder.game.margin + GameHolder.game.softKeyImage.getWidth()) {
				keyPressed(leftSoftKey);
			}//if
			else if (x > ScreenSize.width - GameHolder.game.margin - GameHolder.game.softKeyImage.getWidth()) {
				keyPressed(rightSoftKey);
			}//else if
		}//if
	}//pointerPressed
	
	
	private void scoreTableRender(Graphics g) {
			System.out.println("kreslim score table");
    	// Example: a 14-pixel text line gives rows 20 pixels high.
    	int itemHeight = 6 + GameHolder.game.textRenderer.lineHeight();
    	//width of the rank column
    	int rankColumnWidth = 3 + GameHolder.game.textRenderer.textWidth("999") + 3;
    	int offset = 0;
    	
    	//shift the table so that the selected row stays visible
    	int requiredHeight = itemHeight * (selectedRow + 1);
    	// When rows 0 to selectedRow are taller than the table, offset becomes negative by the
    	// overflow, so the selected row ends at the bottom. Example: 20-pixel rows, selectedRow 8
    	// and tableHeight 150 give 180, so offset is -30.
    	if (requiredHeight > tableHeight) {
    		offset += tableHeight - requiredHeight;
    	}//if
    	if (offset > 0) {
    		System.out.println("sipkaaa");
    	}//if
    	g.translate(tableX, tableY + offset);
    	
   
    	g.setFont(font);
    	// The clip starts at -offset in translated coordinates, so it still covers the table area
    	// on screen; with offset -30 it begins at y 30.
    	g.setClip(0, -offset, tableWidth, tableHeight);
    	
    	//right edge of the text inside the row
    	int rightEdge = tableWidth - 3 - 3;
    	
    	
    	boolean gapShown = false;
    	for (int i = 0; i < 9; i++) {
    		// A row is drawn normally once the gap has been shown, for the last row (tested first,
    		// so ranks[i + 1] is never read past index 8), or when the next rank is set and at
    		// most one higher. Otherwise the row shows "..." in place of its data. Example: ranks
    		// 1, 2, 7 draw rank 1, then "..." for the row of rank 2, then rank 7.
    		int yPos = i * itemHeight;
			
    		//a gap in the ranks is shown once as "..."
    		if (gapShown || i >= 8
    		|| ranks[tableIndex][i + 1] != -1
    		&& ranks[tableIndex][i + 1] <= ranks[tableIndex][i] + 1) {
    			//render rows
    			renderer.drawRow(g, 0, i * itemHeight, tableWidth, itemHeight, i == selectedRow);
    			String value = String.valueOf(points[tableIndex][i]);
    			int lastColumnWidth = GameHolder.game.textRenderer.textWidth(value);
    		
    			//rank
    			if (ranks[tableIndex][i] != -1) {
    				// Ranks are right-aligned 3 pixels inside the rank column; a rank of -1 draws
    				// no number.
    				int xPos = rankColumnWidth - 3 - GameHolder.game.textRenderer.textWidth(String.valueOf(ranks[tableIndex][i]));
    				GameHolder.game.textRenderer.drawText(g, xPos, yPos + 3, String.valueOf(ranks[tableIndex][i]));
    			}//if
			
    			// The first text gets the width left between the rank column and the points value,
    			// and getBoxText shortens it to fit.
    			GameHolder.game.textRenderer.drawText(g, rankColumnWidth, yPos + 3, getBoxText(firstTexts[tableIndex][i], rightEdge - lastColumnWidth - rankColumnWidth));
    		
    			//last column
    			GameHolder.game.textRenderer.drawText(g, rightEdge - GameHolder.game.textRenderer.textWidth(value), yPos + 3, value);
    		} else {
    			renderer.drawRow(g, 0, yPos, tableWidth, itemHeight, i == selectedRow);
    			GameHolder.game.textRenderer.drawText(g, rankColumnWidth, yPos + 3, "...");
    			gapShown = true;
    		}//else
    	}//for
    	
    	// Undoing the translation and resetting the clip to the full canvas lets the softkeys draw
    	// in screen coordinates.
    	g.translate(-tableX, -tableY - offset);
    	g.setClip(0, 0, canvasWidth, canvasHeight);
		
    	//draw softkeys
        if (pendingAction == modeDefault) {
        	renderer.drawSoftKey(g, GameHolder.game.rightLabel);
        }//if
            
        if (pendingAction == modeFirst) {
        	renderer.drawSoftKey(g, GameHolder.game.leftLabel);
        }//if
        
    	
    }//scoreTableRender

    //shortens the text with "..." until it fits into maxWidth
    private String getBoxText(String text, int maxWidth) {
    	// Tries the full text first, then drops one trailing character at a time and appends
    	// "...", returning the first candidate narrower than maxWidth. Example: for "ABCDE" it
    	// tries "ABCD...", "ABC..." and so on down to "A...". If nothing fits, it returns up to
    	// three leading characters without the ellipsis; an empty text returns empty.
    	int length = text.length();
    	for (int i = 0; i < length; i++) {
    		String test = text.substring(0, length - i);
    		if (i > 0) {
    			test += "...";
    		}//if
    		if (GameHolder.game.textRenderer.textWidth(test) < maxWidth)
    			return test;
    	}//for
    	return text.substring(0, length < 3 ? length : 3);
    }//getBoxText
}//class HighScoreCanvas

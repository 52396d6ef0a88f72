/*
 * Boots the MIDlet headlessly for each test, then sends key and pointer events to the canvas and
 * checks its private fields by reflection and its record stores by parsing their bytes. Every
 * event is followed by settle, which waits until the display's event thread has caught up, so the
 * assertions see the result. The tests share the static GameHolder and ScreenSize.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * Starts the MIDlet in MicroEmulator with memory record stores and drives the canvas through the
 * emulator's display.
 */
public class HighScoreCanvasTest {
	private HighScoreCanvas canvas;
	private DisplayAccess display;
	
	@Before
	public void start () throws Exception {
		// GameHolder is static and outlives a test, so the old value tells when Headless has
		// started a new instance.
		Game before = GameHolder.game;
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.Game"});
		// Polls at most 100 times at 50 ms, about five seconds, until the new game shows the
		// canvas.
		for (int i = 0; i < 100 && (GameHolder.game == before
				|| !(Display.getDisplay(GameHolder.game).getCurrent() instanceof HighScoreCanvas)); i++) {
			Thread.sleep(50);
		}//for
		canvas = (HighScoreCanvas) Display.getDisplay(GameHolder.game).getCurrent();
		display = MIDletBridge.getMIDletAccess(GameHolder.game).getDisplayAccess();
	}//start
	
	/** Hands a key to the emulator and waits until the canvas has handled it. */
	private void press (int keyCode) throws Exception {
		display.keyPressed(keyCode);
		settle();
	}//press
	
	private void tap (int x, int y) throws Exception {
		display.pointerPressed(x, y);
		display.pointerReleased(x, y);
		settle();
	}//tap
	
	private void settle () throws Exception {
		final Object done = new Object();
		synchronized (done) {
			// callSerially runs after events already queued, so the notify means earlier key and
			// pointer events are handled. The lock is held before posting, so the notify cannot
			// come before wait releases it; wait gives up after five seconds.
			Display.getDisplay(GameHolder.game).callSerially(new Runnable() {
				public void run () {
					synchronized (done) {
						done.notify();
					}
				}
			});
			done.wait(5000);
		}
	}//settle
	
	private Object field (String name) throws Exception {
		Field f = HighScoreCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(canvas);
	}//field
	
	/** The stored record of table HS0 to HS4, read as the canvas wrote it. */
	private DataInputStream storedTable (int index) throws Exception {
		RecordStore store = RecordStore.openRecordStore("HS" + index, false);
		// Reads the record the enumeration returns first.
		byte[] data = store.getRecord(store.enumerateRecords(null, null, false).nextRecordId());
		store.closeRecordStore();
		return new DataInputStream(new ByteArrayInputStream(data));
	}//storedTable
	
	private String storedName (int table, int row) throws Exception {
		DataInputStream in = storedTable(table);
		String name = null;
		// A row is two ints, two UTF strings, an int and two booleans; the loop reads rows 0
		// through row and keeps the last name read.
		for (int i = 0; i <= row; i++) {
			in.readInt();
			in.readInt();
			name = in.readUTF();
			in.readUTF();
			in.readInt();
			in.readBoolean();
			in.readBoolean();
		}//for
		return name;
	}//storedName
	
	/** Sets the public state and shows the canvas again, as the game does before name entry. */
	private void showInState (int state) throws Exception {
		canvas.state = state;
		// Hiding and reshowing the canvas makes it go through hide and show with the new state
		// already set.
		Display.getDisplay(GameHolder.game).setCurrent(new Form(""));
		settle();
		Display.getDisplay(GameHolder.game).setCurrent(canvas);
		settle();
	}//showInState
	
	@Test
	public void startShowsTheScoreTableAndCreatesTheStores () throws Exception {
		// State 2 is the table view.
		assertEquals(2, canvas.state);
		DataInputStream in = storedTable(0);
		// A fresh table holds nine rows numbered 1 to 9, each with a blank name and score 0.
		for (int i = 0; i < 9; i++) {
			in.readInt();
			assertEquals(i + 1, in.readInt());
			assertEquals(" ", in.readUTF());
			in.readUTF();
			assertEquals(0, in.readInt());
			in.readBoolean();
			in.readBoolean();
		}//for
		// Opening with create false fails if HS4 is absent.
		storedTable(4);
	}//startShowsTheScoreTableAndCreatesTheStores
	
	@Test
	public void browseMovesRowsAndTablesWithinTheirBounds () throws Exception {
		// Key codes: -1 up, -2 down, -3 left, -4 right, -5 fire.
		press(-2);//down
		press(-2);
		assertEquals(2, field("selectedRow"));
		for (int i = 0; i < 10; i++) {
			press('8');
		}//for
		// The row stops at 8, the last of nine.
		assertEquals(8, field("selectedRow"));
		for (int i = 0; i < 10; i++) {
			press(-1);//up
		}//for
		assertEquals(0, field("selectedRow"));
		// A tap just below the centre lands on row 1.
		tap(ScreenSize.width / 2, ScreenSize.height / 2 + 20);
		assertEquals(1, field("selectedRow"));
		
		press(-3);//left
		assertEquals(0, field("tableIndex"));
		for (int i = 0; i < 6; i++) {
			press(-4);//right
		}//for
		assertEquals(4, field("tableIndex"));
	}//browseMovesRowsAndTablesWithinTheirBounds
	
	@Test
	public void leftSoftKeyOnTheTableEndsTheMidlet () throws Exception {
		Game game = GameHolder.game;
		// The ended MIDlet has no display left to settle on, so this waits for the launcher.
		display.keyPressed(-6);
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == game; i++) {
			Thread.sleep(50);
		}//for
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
		assertFalse(Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof HighScoreCanvas);
	}//leftSoftKeyOnTheTableEndsTheMidlet
	
	@Test
	public void nameEntryStoresTheNameInTheSelectedRow () throws Exception {
		press(-2);//row 1
		showInState(0);
		// The name is built as A, then B by moving and firing, then B deleted; tapping the right
		// arrow and then the bar's middle adds C, giving "AC".
		press('5');//A
		press(-4);//right
		press(-5);//fire: B
		press(-7);//delete
		// Two pixels below the bar's top is inside the bar.
		int barMiddle = ButtonBar.barTop() + 2;
		tap(ScreenSize.width - 2, barMiddle);//C
		tap(ScreenSize.width / 2, barMiddle);
		assertEquals("AC", String.valueOf(field("firstText")));
		assertTrue(canvas.state == 0 && ((Thread) field("gameThread")).isAlive());
		press(-6);
		assertEquals(2, canvas.state);
		assertEquals(-9999, GameHolder.game.selectionIndex);
		assertEquals("AC", ((String[][]) field("firstTexts"))[0][1]);
		assertEquals("AC", storedName(0, 1));
	}//nameEntryStoresTheNameInTheSelectedRow
	
	@Test
	public void aNinthCharacterOverwritesTheEighth () throws Exception {
		showInState(0);
		for (int i = 0; i < 8; i++) {
			press('5');
		}//for
		// Once eight characters are in, further input keeps the length at eight.
		press('4');//space, the last character
		press('5');
		assertEquals("AAAAAAA ", String.valueOf(field("firstText")));
	}//aNinthCharacterOverwritesTheEighth
	
	@Test
	public void deletingOnAnEmptyNameGoesBackWithoutSaving () throws Exception {
		showInState(0);
		// Deleting with nothing typed returns to the table, stops the blink thread and leaves the
		// stored name blank.
		press(-7);
		assertEquals(2, canvas.state);
		assertEquals(null, field("gameThread"));
		assertEquals(" ", storedName(0, 0));
	}//deletingOnAnEmptyNameGoesBackWithoutSaving
	
	@Test
	public void editingTwoTextsSwitchesBetweenThem () throws Exception {
		showInState(7);
		// From state 7, each delete steps back: first to 4, then to 1 with the second buffer
		// active.
		press(-7);
		assertEquals(4, canvas.state);
		press(-7);
		assertEquals(1, canvas.state);
		assertEquals(1, field("activeBuffer"));
		press('5');
		press('5');
		// Deleting removes the last of "AA", leaving "A".
		press(-7);
		assertEquals("A", String.valueOf(field("secondText")));
		press(-1);//up to the name
		press('5');
		// The name starts as a single space, so typing A gives " A".
		assertEquals(" A", String.valueOf(field("firstText")));
		press(-2);
		assertEquals(1, field("activeBuffer"));
		press(-6);//copies the stored name
		assertEquals(1, canvas.state);
		assertEquals(" ", field("currentText"));
		showInState(6);
		press(-7);
		assertEquals(2, canvas.state);
	}//editingTwoTextsSwitchesBetweenThem
	
	@Test
	public void landscapeShowsTheWarningAndStopsTheBlinkThread () throws Exception {
		showInState(0);
		J2SEDeviceDisplay device = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
		Rectangle portrait = device.getDisplayRectangle();
		// 320x240 is landscape; sizeChanged passes the new size to the canvas.
		device.setDisplayRectangle(new Rectangle(0, 0, 320, 240));
		display.sizeChanged();
		settle();
		Image screen = Image.createImage(320, 240);
		canvas.paint(screen.getGraphics());
		int[] pixels = new int[320 * 240];
		screen.getRGB(pixels, 0, 320, 0, 0, 320, 240);
		assertTrue(GameHolder.game.warningImage != null);
		// The OR of four pixels is opaque black only if each one is, so the corners and centre all
		// show black.
		assertEquals(0xFF000000, pixels[0] | pixels[319] | pixels[160 + 120 * 320] | pixels[pixels.length - 1]);
		assertEquals(null, field("gameThread"));
		
		device.setDisplayRectangle(portrait);
		display.sizeChanged();
		settle();
		canvas.paint(screen.getGraphics());
		screen.getRGB(pixels, 0, 320, 0, 0, 320, 240);
		// Back in portrait the centre is drawn again, and the blink thread is restarted.
		assertTrue(pixels[160 + 120 * 320] != 0xFF000000);
		assertTrue(((Thread) field("gameThread")).isAlive());
	}//landscapeShowsTheWarningAndStopsTheBlinkThread
	
	@Test
	public void aNewCanvasLoadsTheSavedTablesAndRewritesAnUnreadableOne () throws Exception {
		showInState(0);
		press('5');
		press(-6);
		RecordStore store = RecordStore.openRecordStore("HS1", false);
		// A one-byte record cannot be read as a nine-row table.
		store.setRecord(store.enumerateRecords(null, null, false).nextRecordId(), new byte[] {1}, 0, 1);
		store.closeRecordStore();
		
		// The new canvas loads HS0 with the saved "A" and writes default rows back to HS1, so row
		// 8 reads blank.
		canvas = new HighScoreCanvas("", GameHolder.game, Font.getDefaultFont(), -6, -7, 0, 4, 4,
				ScreenSize.width - 8, ScreenSize.height - 28, ScreenSize.width, ScreenSize.height);
		assertEquals("A", ((String[][]) field("firstTexts"))[0][0]);
		assertEquals(" ", storedName(1, 8));
	}//aNewCanvasLoadsTheSavedTablesAndRewritesAnUnreadableOne
	
	@Test
	public void mediaSupportAnswersWhetherOrNotMediaIsBlocked () {
		MediaSupport media = new MediaSupport();
		// canPlay answers true whether or not media is blocked.
		assertTrue(media.canPlay(0, 0));
		GameHolder.game.mediaBlocked = true;
		assertTrue(media.canPlay(1, 1));
		media.reset();
	}//mediaSupportAnswersWhetherOrNotMediaIsBlocked
}//class HighScoreCanvasTest

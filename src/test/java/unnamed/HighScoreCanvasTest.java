package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator with memory record stores and drives the canvas through the
 * emulator's display.
 */
public class HighScoreCanvasTest {
	private HighScoreCanvas canvas;
	private DisplayAccess display;
	
	@Before
	public void start () throws Exception {
		GameHolder.game = null;
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.Game"});
		for (int i = 0; i < 100 && (GameHolder.game == null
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
	
	private int field (String name) throws Exception {
		Field f = HighScoreCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(canvas);
	}//field
	
	@Test
	public void startShowsTheScoreTableAndCreatesTheStores () throws Exception {
		assertEquals(2, canvas.state);
		RecordStore store = RecordStore.openRecordStore("HS0", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(
				store.getRecord(store.enumerateRecords(null, null, false).nextRecordId())));
		for (int i = 0; i < 9; i++) {
			in.readInt();
			assertEquals(i + 1, in.readInt());
			assertEquals(" ", in.readUTF());
			in.readUTF();
			assertEquals(0, in.readInt());
			in.readBoolean();
			in.readBoolean();
		}//for
		store.closeRecordStore();
		RecordStore.openRecordStore("HS4", false).closeRecordStore();
	}//startShowsTheScoreTableAndCreatesTheStores
	
	@Test
	public void browseMovesRowsAndTablesWithinTheirBounds () throws Exception {
		press(-2);//down
		press(-2);
		assertEquals(2, field("selectedRow"));
		for (int i = 0; i < 10; i++) {
			press('8');
		}//for
		assertEquals(8, field("selectedRow"));
		for (int i = 0; i < 10; i++) {
			press(-1);//up
		}//for
		assertEquals(0, field("selectedRow"));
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
		press(-6);
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
		assertTrue(!(Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof HighScoreCanvas));
	}//leftSoftKeyOnTheTableEndsTheMidlet
}//class HighScoreCanvasTest

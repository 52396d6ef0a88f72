package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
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
	
	private Object field (String name) throws Exception {
		Field f = HighScoreCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(canvas);
	}//field
	
	/** The stored record of table HS0 to HS4, read as the canvas wrote it. */
	private DataInputStream storedTable (int index) throws Exception {
		RecordStore store = RecordStore.openRecordStore("HS" + index, false);
		byte[] data = store.getRecord(store.enumerateRecords(null, null, false).nextRecordId());
		store.closeRecordStore();
		return new DataInputStream(new ByteArrayInputStream(data));
	}//storedTable
	
	private String storedName (int row) throws Exception {
		DataInputStream in = storedTable(0);
		String name = null;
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
		Display.getDisplay(GameHolder.game).setCurrent(new Form(""));
		settle();
		Display.getDisplay(GameHolder.game).setCurrent(canvas);
		settle();
	}//showInState
	
	@Test
	public void startShowsTheScoreTableAndCreatesTheStores () throws Exception {
		assertEquals(2, canvas.state);
		DataInputStream in = storedTable(0);
		for (int i = 0; i < 9; i++) {
			in.readInt();
			assertEquals(i + 1, in.readInt());
			assertEquals(" ", in.readUTF());
			in.readUTF();
			assertEquals(0, in.readInt());
			in.readBoolean();
			in.readBoolean();
		}//for
		storedTable(4);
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
	
	@Test
	public void nameEntryStoresTheNameInTheSelectedRow () throws Exception {
		press(-2);//row 1
		showInState(0);
		press('5');//A
		press(-4);//right
		press(-5);//fire: B
		press(-7);//delete
		int barMiddle = ButtonBar.barTop() + 2;
		tap(ScreenSize.width - 2, barMiddle);//C
		tap(ScreenSize.width / 2, barMiddle);
		assertEquals("AC", String.valueOf(field("firstText")));
		assertTrue(canvas.state == 0 && ((Thread) field("gameThread")).isAlive());
		press(-6);
		assertEquals(2, canvas.state);
		assertEquals(-9999, GameHolder.game.selectionIndex);
		assertEquals("AC", ((String[][]) field("firstTexts"))[0][1]);
		assertEquals("AC", storedName(1));
	}//nameEntryStoresTheNameInTheSelectedRow
	
	@Test
	public void aNinthCharacterOverwritesTheEighth () throws Exception {
		showInState(0);
		for (int i = 0; i < 8; i++) {
			press('5');
		}//for
		press('4');//space, the last character
		press('5');
		assertEquals("AAAAAAA ", String.valueOf(field("firstText")));
	}//aNinthCharacterOverwritesTheEighth
	
	@Test
	public void deletingOnAnEmptyNameGoesBackWithoutSaving () throws Exception {
		showInState(0);
		press(-7);
		assertEquals(2, canvas.state);
		assertEquals(null, field("gameThread"));
		assertEquals(" ", storedName(0));
	}//deletingOnAnEmptyNameGoesBackWithoutSaving
	
	@Test
	public void editingTwoTextsSwitchesBetweenThem () throws Exception {
		showInState(7);
		press(-7);
		assertEquals(4, canvas.state);
		press(-7);
		assertEquals(1, canvas.state);
		assertEquals(1, field("activeBuffer"));
		press('5');
		press('5');
		press(-7);
		assertEquals("A", String.valueOf(field("secondText")));
		press(-1);//up to the name
		press('5');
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
}//class HighScoreCanvasTest

package mobi.galsatra.logogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.List;

import mobi.galsatra.levelicon.NameLogoIcon;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GUI.SlotPanel;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GUI.Window;
import mobi.teldebex.gamelib.GameDriver;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;

/** Steps shared by the screen tests: the game runs through GameDriver from MainActivity on. */
abstract class ScreenSteps {
	GameDriver d;

	LogoGameScreen2 game() {
		return (LogoGameScreen2) d.game();
	}

	MainMenuScreen menu() {
		return game().levelScreen;
	}

	void startToMenu() {
		d = GameDriver.start();
		assertTrue("main menu", d.framesUntilState(5, 3000));
		idle();
	}

	/** Runs frames until no menu slide runs and every menu widget has settled. */
	void idle() {
		d.frames(40);
	}

	void back() {
		d.key(KeyEvent.KEYCODE_BACK);
		d.frames(5);
	}

	/** Taps the centre of a menu widget, on whatever page the menu shows. */
	void tapMenu(Widget w) {
		d.tap(w.getX() - menu().getSlideOffset() + w.width / 2, w.getY() + w.height / 2);
		idle();
	}

	/** A click as a tap ends it: the widget reports its callback id to the game. */
	void click(Widget w) {
		game().onWidgetEvent(w, w.getCallbackId());
	}

	/** Page shown by the menu: 0 in the middle, 1 one screen left, 2 one screen right. */
	int page() {
		float off = menu().getSlideOffset();
		return off == 0 ? 0 : off < 0 ? 1 : 2;
	}

	/** Id of the window on screen once it has opened, -1 when none is queued. */
	int openWindow() {
		for (int i = 0; i < 100 && game().uiManager.hasWindows() && !game().uiManager.isCurrentOpen(); i++)
			d.frames(1);
		return game().uiManager.getCurrentId();
	}

	@SuppressWarnings("unchecked")
	List<Integer> queuedWindows() {
		return (List<Integer>) get(game().uiManager, "windowIds");
	}

	/** Presses a button of the open window: 1 = primary, 2 = secondary, else the button of that id. */
	void press(int button) {
		assertTrue(openWindow() != -1);
		Window w = (Window) get(game().uiManager, "current");
		Button2 b = (Button2) (button == 1 ? get(w, "primaryLabel") : button == 2 ? get(w, "secondaryLabel")
				: get(w.findButton(button), "widget"));
		w.onWidgetEvent(b, b.getCallbackId());
		d.frames(40);
	}

	/**
	 * Runs the action and expects it to leave the process; returns what stopped System.exit. The
	 * textures the exit freed are put back, since later tests run in this same process.
	 */
	static SecurityException expectExit(Runnable action) {
		Object atlases = getStatic(TextureAtlasManager.class, "atlases");
		Object loaded = getStatic(TextureAtlasManager.class, "loadedCount");
		SecurityManager old = GameDriver.trapExit(status -> {
		});
		try {
			action.run();
		} catch (SecurityException e) {
			return e;
		} finally {
			System.setSecurityManager(old);
			setStatic(TextureAtlasManager.class, "atlases", atlases);
			setStatic(TextureAtlasManager.class, "loadedCount", loaded);
		}
		throw new AssertionError("the game did not exit");
	}

	// names game (mode 3)

	WordGameScreen names() {
		return (WordGameScreen) game().currentMode;
	}

	/** From the menu, page 2's classic button opens the level grid (state 21). */
	void openLevelGrid() {
		tapMenu(menu().buttonGrid[0][1]);
		assertEquals(2, page());
		tapMenu(menu().buttonGrid[2][0]);
		assertTrue("level grid", d.framesUntilState(21, 600));
		d.frames(60);
	}

	/** Picks level (column, row) of the grid; the logo picker opens (state 31). */
	void pickLevel(int column, int row) {
		click(names().screen.cells[column][row]);
		assertTrue("logo picker", d.framesUntilState(31, 600));
		d.frames(60);
	}

	/** Picks the first logo of the picker; the round starts (state 351). Returns it. */
	NameLogoIcon pickLogo() {
		NameLogoIcon icon = (NameLogoIcon) names().solver.cells[0][0];
		click(icon);
		assertTrue("round", d.framesUntilState(351, 600));
		return icon;
	}

	/** In a column 0 round, moves the given letters from the answer row into the letter row. */
	void placeLetters(String letters) {
		SlotPanel from = (SlotPanel) get(names(), "answerRow");
		boolean[] used = new boolean[from.getSlotCount()];
		for (char c : letters.toCharArray()) {
			int i = 0;
			while (used[i] || !String.valueOf(c).equals(from.getSlot(i).getUserData()))
				i++;
			used[i] = true;
			click(from.getSlot(i));
			d.frames(20);
		}
	}

	/** Presses the title slot of the letter row, which judges the answer. */
	void submit() {
		SlotPanel to = (SlotPanel) get(names(), "letterRow");
		click(to.getSlot(0));
		d.frames(2);
	}

	static Object getStatic(Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void setStatic(Class<?> c, String name, Object value) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Object get(Object o, String name) {
		try {
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getName().equals(name)) {
						f.setAccessible(true);
						return f.get(o);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no field " + name);
	}

	static void set(Object o, String name, Object value) {
		try {
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getName().equals(name)) {
						f.setAccessible(true);
						f.set(o, value);
						return;
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no field " + name);
	}
}

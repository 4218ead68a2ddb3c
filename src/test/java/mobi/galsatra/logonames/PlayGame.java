package mobi.galsatra.logonames;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.galsatra.strings.AppSession;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameDriver;
import mobi.teldebex.gamelib.util.Logger2;

/**
 * Starts the game (not a test; surefire's default includes skip it):
 *
 *   mvn -q test -Dtest=PlayGame -Dplay.input="wait 3000; tap 240 400; key back"
 *
 * It does what the device would: starts LogoNamesApp and MainActivity, gives the GL view a 480x800
 * surface so GLSurfaceView's own GL thread runs the game (EGL is the fake in src/test/java), moves
 * the clock in real time, and sends the input. Steps, separated by ';' or new lines:
 *   wait MS | tap X Y | drag X1 Y1 X2 Y2 [MS] | key CODE|back|menu | pause | resume
 * After the start and after each step it prints the game state, the open window, the new log lines
 * and any exception. A step with a mistake in it is reported and skipped.
 * The start runs until the main menu (at most 20 s), or -Dplay.seconds if given; -Dgl.swap.millis
 * (default 16) is the frame time.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
	/** After each input the game runs SETTLE_MS before the report, so that what it started shows. */
	private static final int WIDTH = 480, HEIGHT = 800, TICK_MS = 16, SETTLE_MS = 400;

	private ActivityController<MainActivity> controller;
	private GLView view;
	private SurfaceHolder holder;
	private volatile Throwable glFailure;
	private volatile int exitStatus = -1;
	private int logCounter = -1;
	private int lastState = -1;

	/** LogoGameScreen2's states (screens.md §1.3). */
	private static final java.util.Map<Integer, String> STATE_NAMES = java.util.Map.of(
			0, "start", 1, "intro (studio logo)", 2, "loading", 5, "main menu", 6, "leaving the menu",
			21, "level grid", 31, "logo picker", 351, "names round");

	@Test
	public void play() throws Exception {
		if (System.getProperty("gl.swap.millis") == null)
			System.setProperty("gl.swap.millis", String.valueOf(TICK_MS));
		String seconds = System.getProperty("play.seconds");
		String input = System.getProperty("play.input", "");

		out("starting MainActivity");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		view = AppSession.glView;
		holder = view.getHolder();
		// An exception on the GL thread is printed here; ACRA's handler would end the JVM.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> glFailure = e);
		// The game leaves with System.exit; that ends the play instead of the JVM.
		SecurityManager oldSecurity = GameDriver.trapExit(status -> exitStatus = status);
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		if (seconds != null) {
			run((long) (Float.parseFloat(seconds) * 1000));
		} else {
			for (int t = 0; t < 20000 && glFailure == null && state() != 5; t += TICK_MS)
				run(TICK_MS);
			run(500);
		}
		report("start");

		for (String step : input.split("[;\n]")) {
			step = step.trim();
			if (step.isEmpty() || exitStatus != -1)
				continue;
			try {
				step(step.split("\\s+"));
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				out("skipped '" + step + "': " + e.getMessage());
				continue;
			}
			report(step);
		}

		if (exitStatus == -1) {
			view.surfaceDestroyed(holder);
			controller.pause().stop().destroy();
		}
		System.setSecurityManager(oldSecurity);
		out("stopped");
	}

	private void step(String[] a) {
		switch (a[0].toLowerCase(Locale.ROOT)) {
			case "wait":
				run(number(a, 1));
				break;
			case "tap":
				float x = number(a, 1), y = number(a, 2);
				checkArgs(a, 3);
				touch(MotionEvent.ACTION_DOWN, x, y);
				run(TICK_MS * 3);
				touch(MotionEvent.ACTION_UP, x, y);
				run(SETTLE_MS);
				break;
			case "drag":
				float x1 = number(a, 1), y1 = number(a, 2), x2 = number(a, 3), y2 = number(a, 4);
				int ms = a.length > 5 ? number(a, 5) : 300;
				checkArgs(a, a.length > 5 ? 6 : 5);
				int steps = Math.max(1, ms / TICK_MS);
				touch(MotionEvent.ACTION_DOWN, x1, y1);
				for (int i = 1; i <= steps; i++) {
					run(TICK_MS);
					touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
				}
				touch(MotionEvent.ACTION_UP, x2, y2);
				run(SETTLE_MS);
				break;
			case "key":
				int code = keyCode(a);
				checkArgs(a, 2);
				checkGlThread();
				view.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
				run(SETTLE_MS);
				break;
			case "pause":
				checkArgs(a, 1);
				controller.pause();
				view.surfaceDestroyed(holder);
				break;
			case "resume":
				checkArgs(a, 1);
				view.surfaceCreated(holder);
				view.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
				controller.resume();
				run(SETTLE_MS);
				break;
			default:
				throw new IllegalArgumentException("unknown step " + a[0]);
		}
	}

	private MainActivity activity() {
		return controller.get();
	}

	private static int number(String[] a, int i) {
		if (i >= a.length)
			throw new IllegalArgumentException("missing number " + i);
		try {
			return Integer.parseInt(a[i]);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a number: " + a[i]);
		}
	}

	private static void checkArgs(String[] a, int n) {
		if (a.length != n)
			throw new IllegalArgumentException("expected " + (n - 1) + " argument(s)");
	}

	private static int keyCode(String[] a) {
		if (a.length < 2)
			throw new IllegalArgumentException("missing key");
		switch (a[1].toLowerCase(Locale.ROOT)) {
			case "back":
				return KeyEvent.KEYCODE_BACK;
			case "menu":
				return KeyEvent.KEYCODE_MENU;
			default:
				return number(a, 1);
		}
	}

	/** The GL thread takes the input and the caller waits for it; a dead GL thread would never answer. */
	private void checkGlThread() {
		if (glFailure != null)
			throw new IllegalArgumentException("the GL thread has stopped");
	}

	private void touch(int action, float x, float y) {
		checkGlThread();
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.onTouchEvent(e);
		e.recycle();
	}

	private static int state() {
		return GLView.gameHandler == null ? -1 : GLView.gameHandler.getState();
	}

	/**
	 * Lets the game run for ms of real time, with the clock moving as fast and the main looper
	 * served. Each change of the game state is printed.
	 */
	private void run(long ms) {
		for (long t = 0; t < ms; t += TICK_MS) {
			int s = state();
			if (s != lastState) {
				lastState = s;
				out("  state " + s + (STATE_NAMES.containsKey(s) ? " (" + STATE_NAMES.get(s) + ")" : ""));
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MS));
			try {
				Thread.sleep(TICK_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	private void report(String step) {
		String state = "none", window = "none";
		if (GLView.gameHandler != null) {
			state = String.valueOf(GLView.gameHandler.getState());
			if (GLView.gameHandler instanceof LogoGameScreen2) {
				LogoGameScreen2 g = (LogoGameScreen2) GLView.gameHandler;
				if (g.uiManager != null && g.uiManager.hasWindows())
					window = String.valueOf(g.uiManager.getCurrentId());
			}
		}
		out(step + " -> state " + state + ", window " + window);
		printNewLog();
		if (exitStatus != -1) {
			out("the game has exited (System.exit(" + exitStatus + "))" + (activity().isFinishing() ? ", activity finishing" : ""));
		} else if (glFailure != null) {
			out("exception on the GL thread:");
			glFailure.printStackTrace(System.out);
		}
	}

	private void printNewLog() {
		String log;
		synchronized (Logger2.logBuffer) {
			log = Logger2.logBuffer.toString();
		}
		for (String line : log.split("\n")) {
			String[] p = line.split("_", 3);
			if (p.length < 3)
				continue;
			int n;
			try {
				n = Integer.parseInt(p[1]);
			} catch (NumberFormatException e) {
				continue;
			}
			if (n > logCounter) {
				logCounter = n;
				System.out.println("    log " + line);
			}
		}
	}

	private static void out(String s) {
		System.out.println("[play] " + s);
	}
}

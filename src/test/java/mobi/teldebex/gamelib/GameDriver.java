package mobi.teldebex.gamelib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.security.Permission;
import java.time.Duration;
import java.util.function.IntConsumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.galsatra.logonames.MainActivity;
import mobi.galsatra.logoview.LogoActor;
import mobi.galsatra.strings.AppSession;

/**
 * Test helper: runs the whole game on the test thread. start() builds MainActivity and hands the
 * GL view a 480x800 surface through GameRenderer; each frame moves the clock by FRAME_MS (which
 * also runs what is due on the main looper) and then draws one frame. Input goes through the
 * view's own touch and key dispatch.
 */
public final class GameDriver {
	public static final int WIDTH = 480, HEIGHT = 800, FRAME_MS = 16;

	public final ActivityController<MainActivity> controller;
	public final GLView view;
	private final GameRenderer renderer;

	private GameDriver(ActivityController<MainActivity> controller) {
		this.controller = controller;
		view = GLView.instance;
		renderer = new GameRenderer(view);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
	}

	/** A fresh game: the process-wide state of an earlier start in this JVM is dropped first. */
	public static GameDriver start() {
		return start(null);
	}

	/** As start(), with the launch intent given (e.g. a sibling game's extras); null for none. */
	public static GameDriver start(Intent intent) {
		MainActivity.adHelper = null;
		GLView.gameHandler = null;
		GLView.initialScene = null;
		GLView.soundSettings = null;
		GLView.soundEditor = null;
		GameDriver d = new GameDriver(Robolectric.buildActivity(MainActivity.class, intent).setup());
		try { // the shown logo's name, whose atlas an earlier game's exit may have freed
			java.lang.reflect.Field logoName = LogoActor.class.getDeclaredField("logoName");
			logoName.setAccessible(true);
			logoName.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return d;
	}

	/**
	 * As start(), but the game is built for another mode (1 quiz, 2 puzzle), as MyGLView builds
	 * it for MainActivity's mode 3; nothing of the first one has run yet.
	 */
	public static GameDriver start(int gameMode) {
		GameDriver d = start();
		int height = GLView.viewHeight - AppSession.instance.getAdFlag();
		GLView.gameHandler = new LogoGameScreen2(AppSession.activity, gameMode, 0, 0, GLView.viewWidth, height,
				AppSession.instance.languageDialog.createLocalizedContext(AppSession.activity));
		GLView.gameHandler.setTouchPos(GLView.viewWidth, height);
		return d;
	}

	public MainActivity activity() {
		return controller.get();
	}

	/** The running gamelib GameState (LogoGameScreen2). */
	public GameState game() {
		return GLView.gameHandler;
	}

	public GameDriver frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
			renderer.onDrawFrame(null);
		}
		return this;
	}

	/** Runs frames until the game is in the given state; false if it is not there after max frames. */
	public boolean framesUntilState(int state, int max) {
		for (int i = 0; i < max && game().getState() != state; i++)
			frames(1);
		return game().getState() == state;
	}

	public GameDriver tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		return frames(1);
	}

	public GameDriver drag(float x1, float y1, float x2, float y2) {
		final int steps = 8;
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		return frames(1);
	}

	public GameDriver key(int code) {
		view.dispatchKey(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		return frames(1);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouch(e);
		e.recycle();
	}

	/**
	 * Turns the game's System.exit into a SecurityException, after telling onExit the status, so a
	 * test or the play goes on in this JVM; returns the security manager it replaced.
	 */
	public static SecurityManager trapExit(IntConsumer onExit) {
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				onExit.accept(status);
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		return old;
	}
}

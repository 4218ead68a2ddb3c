package mobi.teldebex.gamelib;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import mobi.teldebex.gamelib.atlas.ViewMatrix;
import mobi.teldebex.gamelib.util.TouchInput;

class GameRenderer implements GLSurfaceView.Renderer {
	
	final GLView view;
	
	GameRenderer(GLView v) {
	  view = v;
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		// The frame delta is real time since the previous frame start, and startTime is reset here
		// so the next frame measures from this one.
		GLView.elapsedTime = SystemClock.uptimeMillis() - view.startTime;
		view.startTime = SystemClock.uptimeMillis();
	
		update((int) GLView.elapsedTime);		
		draw();
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		GLView.viewWidth = width;
		GLView.viewHeight = height;
		
		// create the initial scene or resize the existing one
		if (GLView.initialScene == null) {
			// Only the first surface change creates and pushes the root scene; later size changes
			// resize that same scene, so it is never pushed twice.
			GLView.initialScene = new ViewMatrix(width, height);
			GLView.pushScene(GLView.initialScene);
		} else {
			GLView.initialScene.setScreenSize(width, height);
			GLView.initialScene.applyViewport();
		}
		
		GLView.setClearColor(Color.BLACK);
		
		view.readGlRenderer();
		view.renderFrame();		
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		// disable some stuff
		GLES20.glDisable(GLES20.GL_DITHER);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDisable(GLES20.GL_STENCIL_TEST);

		GLView.clearScreen();

		// A new Random is made every time the GL surface is created.
		GLView.random = new Random();
	}
	
	// advances the game by the elapsed time
	private void update(int delta) {
		if (GLView.debugTouch) {
			// In debug-touch mode every frame advances the game by exactly 1 ms, whatever time
			// really passed.
			delta = 1;
		}
		if (GLView.gameHandler != null) {
			GLView.gameHandler.updateFrame(delta);
		}

		// count and display fps
		if (GLView.showFps) {
			updateFps(delta);
		}
	}

	/**
	 * Counts frames per second interval, then displays fps
	 * 
	 * @param delta
	 *            : milliseconds passed to the previous call
	 */
	private void updateFps(int delta) {
		GLView.displayFlags++;
		view.eventCount += delta;

		if (view.eventCount >= 1000) {
			// Frames per second with one decimal, e.g. 59 frames in 1003 ms gives about 58.8.
			float fps = GLView.displayFlags * 10000 / view.eventCount / 10f;
			GLView.showText(fps + "");

			// Time past 1000 ms in the last interval is dropped, not carried into the next one.
			view.eventCount = 0;
			GLView.displayFlags = 0;
		}
	}

	// this called after update(). It will display the frame,
	private void draw() {	
		// The screen is cleared first, and the fps text and touch points are drawn after the game,
		// so they show on top.
		GLView.clearScreen();

		if (GLView.gameHandler != null) {
			GLView.gameHandler.draw();
		}
		
		if (GLView.showFps) {
			// The fps text sits at x 0, with y equal to the view height minus dpToPx(textScale).
			GLView.currentText.drawLine(0, GLView.viewHeight - GameUtils.dpToPx(GLView.textScale), 0, 4);
		}
		
		// let draw our touches
		if (GLView.debugTouch) {
			TouchInput.sendPoints();
		}
	}
}

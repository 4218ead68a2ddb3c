package mobi.teldebex.gamelib;

import android.content.Context;
import android.opengl.GLES20;
import android.view.KeyEvent;

import mobi.teldebex.gamelib.tween.Tween;

/**
 * Base for one game screen. States are ints, and -1 means no state; draw() renders only while a
 * state is current.
 */
public abstract class GameState {		
	public abstract void updateState (int elapsedTime);
	public abstract void render ();	
	public abstract void enterState (int newState);
	
	public abstract boolean onTouchInput (int action, float x, float y);
			
	// -1 means no state
	protected int currentState = -1;
	private int nextState = -1;	
	// last active state
	private int prevState = -1;
		
	// items of the current state, dropped on each state change
	protected Tween [] items;
		
	protected int touchX, touchY;
	// screen dimensions
	public static int left, top, right, bottom;
	public static float halfWidth, halfHeight;
	
	private static boolean turbo = false;
	
	public GameState(Context context, int width, int height, int right, int bottom) {								
		// The bounds and half sizes are static, so every GameState shares them and the last one
		// constructed sets them, e.g. left 0 and right 800 give halfWidth 400.
		GameState.left = width;
		GameState.top = height;
		GameState.right = right;
		GameState.bottom = bottom;
				
		halfWidth = (GameState.right - GameState.left)/2f;
		halfHeight = (GameState.bottom - GameState.top)/2f;
		
		// enable alpha blending
		GLES20.glEnable(GLES20.GL_BLEND);
	}		

	// stores the touch position and resets the current state when a next state is pending
	public final void setTouchPos (int x, int y) {
		this.touchX = x;
		this.touchY = y;
		
		// With currentState at -1, draw() renders nothing until a pending state is applied.
		if (nextState != -1)
			currentState = -1;		
	}
	
	// use this method to set next state
	public final void setNextState (int state) {
		this.nextState = state;
	}
	
	public int getNextState() {
		return nextState;
	}

	public int getState() {
		return currentState;
	}
	
	private void applyNextState() {
		// enter the pending state, drop the items and make it the current one
		if (nextState != -1) {
			// enterState runs before currentState changes, so inside it currentState still holds
			// the old state.
			enterState (nextState);
			items = null;
			 
			prevState = currentState;
			currentState = nextState;
			// Clearing nextState makes each requested transition run only once.
			nextState = -1;
		}
	}

	public static void enableTurbo() {
		GameState.turbo = true;
	}
	
	/**
	 * Turbo lasts one frame: the first update after enableTurbo caps delta at 50 ms and clears the
	 * flag. Otherwise delta is capped at 1000 ms, so a 3000 ms gap counts as 1000.
	 */
	private int clampDelta(int delta) {
		// right after turbo was requested the delta is capped harder
		if (turbo) {
			GameState.turbo = false;
			if (delta > 50)
				delta = 50;
		} else {
			if (delta > 1000)
				delta = 1000;
		}
		return delta;
	}
	
	final void updateFrame(int deltaTime) {
		int delta = clampDelta(deltaTime);
		
		// A pending state is entered before updateState, so it gets this frame's delta.
		applyNextState();
			
		updateState(delta);
	}
	
	final void draw() {
		// only render when there is an active state
		if (currentState != -1) {
			this.render();			
		} 
	}
	
	final boolean onKey(int keycode) {
		// Keys other than MENU and BACK return false, and the default handlers consume both of
		// those.
		boolean result = false;
				
		switch (keycode) {
			case KeyEvent.KEYCODE_MENU:
				result = onMenuPressed();			
				break;
			case KeyEvent.KEYCODE_BACK:
				result = onBackPressed();
				break;
		}
		
		return result;
	}
	
	// when the user presses MENU button
	public boolean onMenuPressed() {
		return true;
	}
	
	// when the user presses BACK button
	public boolean onBackPressed() {
		return true;
	}
	
	public boolean onTouch (int event, float x, float y) {				
		return false;
	}
	
	public void onPause () {}
	
	public void onResume () {}
}

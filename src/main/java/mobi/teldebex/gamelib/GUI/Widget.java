/*
 * Base class for on-screen elements that fade in and out through a small state machine and take
 * touch presses. State changes are queued with setPendingState and applied at the start of the
 * next update, which then runs the show or hide tween and the subclass hooks. Touch handling
 * shares two static references, the pressed and the captured widget, so at most one widget holds a
 * press at a time. A press is recorded by tryPress, and the listener is notified with callbackId
 * when the press ends.
 */
package mobi.teldebex.gamelib.GUI;

import android.graphics.PointF;
import android.view.MotionEvent;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.IntRect;
import mobi.teldebex.gamelib.ads.PlaceException;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;

public abstract class Widget {
	/**
	 * Scratch rectangle shared by every widget for the clip test in move.
	 */
	private static final IntRect hitArea = new IntRect();
	public static Widget pressedWidget = null;
	public static Widget capturedWidget = null;
	/**
	 * One scaled unit; isNearPress compares squared distances against dpUnitSq to avoid a square
	 * root.
	 */
	public static final float dpUnit = GameUtils.scaledSize(1.0f);
	public static final float dpUnitSq = dpUnit * dpUnit;
	public final float width;
	public final float height;

	protected float pressX, pressY;
	protected final WidgetListener listener;
	protected int callbackId;
	private final boolean hasListener;
	private final boolean retainsCapture;
	protected final PointF position;
	/**
	 * State codes: 0 is idle, 20 is showing, 40 is hiding and 50 is shown; stateGroup is state /
	 * 10.
	 */
	protected int state = -1;
	protected int stateGroup = -1;
	private int pendingState = -1;
	private boolean checkBounds = false;
	private boolean isShown, isAnimating, isIdle;
	protected ColorMatrixAnimator showTween, hideTween, activeTween;

	public Widget(float width, float height, boolean hasTouchArea, boolean retainCapture, WidgetListener listener) {
		this.width = width;
		this.height = height;
		hasListener = hasTouchArea;
		if (hasListener) {
			if (listener == null) {
				// A widget that takes touches must have a listener, because the release paths call
				// it without a null check.
				throw new PlaceException(11, 0);
			}
			this.listener = listener;
		} else {
			this.listener = null;
		}
		callbackId = -1;
		retainsCapture = retainCapture;
		state = 0;
		updateStateFlags();
		position = new PointF(0, 0);
		createTweens();
		activeTween = null;
	}

	public final Widget setCallbackId(int value) {
		callbackId = value;
		return this;
	}

	public final int getCallbackId() {
		return callbackId;
	}

	public final Widget setPosition(float x, float y) {
		position.set(x, y);
		return this;
	}

	public final float getX() {
		return position.x;
	}

	public final float getY() {
		return position.y;
	}

	private void createTweens() {
		showTween = new ColorMatrixAnimator().setTween(0, new EasedTween(0.0f, 1.0f, 400, 4));
		hideTween = new ColorMatrixAnimator().setTween(0, new EasedTween(1.0f, 0.0f, 400, 2));
	}

	public final Widget setShowTween(ColorMatrixAnimator value) {
		showTween = value;
		showTween.restartAll();
		return this;
	}

	public final Widget setHideTween(ColorMatrixAnimator value) {
		hideTween = value;
		hideTween.restartAll();
		return this;
	}

	public final int getState() {
		return state;
	}

	public final void setPendingState(int value) {
		pendingState = value;
	}

	private void applyPendingState() {
		if (pendingState == -1) {
			return;
		}
		onStateChanged(state, pendingState);
		state = pendingState;
		pendingState = -1;
		updateStateFlags();
		activeTween = null;
	}

	private void updateStateFlags() {
		// For example, state 20 gives group 2, which sets isAnimating.
		stateGroup = state / 10;
		isShown = stateGroup == 5;
		isAnimating = stateGroup == 2 || stateGroup == 4;
		isIdle = state == 0;
	}

	/**
	 * The pending state is applied before the switch, so a show() takes effect on the very next
	 * update. A finished tween only queues 50 or 0, which is applied one update later.
	 */
	public final void update(int millis) {
		onTick(millis);
		applyPendingState();
		onAnimate(millis);
		// Idle widgets skip the switch entirely, so case 0 is never reached.
		if (isIdle) {
			return;
		}
		// 20: showing, 40: hiding, 50: shown
		switch (state) {
			case 0: {
				break;
			}
			case 20: {
				if (activeTween == null) {
					activeTween = showTween;
				}
				boolean stopped = activeTween.update(millis);
				if (stopped) setPendingState(50);
				onShowing(millis, stopped);
				break;
			}
			case 40: {
				if (activeTween == null) {
					activeTween = hideTween;
				}
				boolean stopped = activeTween.update(millis);
				if (stopped) setPendingState(0);
				onHiding(millis, stopped);
				break;
			}
			case 50: {
				onSettling(millis);
				break;
			}
			// Any state other than 0, 20, 40 or 50 runs onIdle.
			default: {
				onIdle(millis);
				break;
			}
		}
	}

	public final void present() {
		onPresenting();
		show(false);
	}

	public final void dismiss() {
		onDismissing();
		hide(false);
	}

	/**
	 * Ignored while showing unless forced. The checks use the applied state, not a pending one, so
	 * repeated calls before an update each queue 20 again. onShowStart also runs when the widget
	 * is already shown.
	 */
	public final void show(boolean force) {
		if (!(stateGroup == 2 && !force)) {
			if (state == 0 || stateGroup == 4) {
				setPendingState(20);
				showTween.restartAll();
			}
			onShowStart();
		}
	}

	public final void hide(boolean force) {
		if (!(stateGroup == 4 && !force)) {
			// Only a shown or showing widget starts the hide tween; an idle widget just gets
			// onHideStart.
			if (stateGroup == 5 || stateGroup == 2) {
				setPendingState(40);
				hideTween.restartAll();
			}
			onHideStart();
		}
	}

	public final boolean isShown() {
		return isShown;
	}

	public final boolean isIdle() {
		return isIdle;
	}

	public final Widget setCheckBounds(boolean value) {
		checkBounds = value;
		return this;
	}

	public final void refresh() {
		move(0, 0);
	}

	/**
	 * Does nothing while idle. With checkBounds set, moveTo runs only when GLView.pushClip accepts
	 * the target rectangle, but onMoved is called either way.
	 */
	public final void move(float deltaX, float deltaY) {
		if (isIdle) return;
		float targetX = position.x + deltaX,
				targetY = position.y + deltaY;
		if (checkBounds) {
			hitArea.set(targetX, targetY, width, height);
			if (GLView.pushClip(hitArea)) {
				moveTo(targetX, targetY);
				GLView.popClip();
			}
		} else {
			moveTo(targetX, targetY);
		}
		onMoved(targetX, targetY);
	}

	public static Widget getPressedWidget() {
		return pressedWidget;
	}

	/**
	 * For example, with dpUnit 2, a release offset by (1, 1) gives 2, which is within 4, so it
	 * counts as near.
	 */
	protected final boolean isNearPress(float x, float y) {
		float deltaX = (x - pressX),
				deltaY = (y - pressY);
		return (deltaX * deltaX + deltaY * deltaY) <= dpUnitSq;
	}

	/**
	 * tx and ty are a parent offset added to the widget position. The hit box is half-open: x in
	 * [0, width) and y in [0, height) relative to the widget.
	 */
	public final boolean tryPress(float tx, float ty, float absx, float absy) {
		if (isShown && hasListener) {
			tx += position.x;
			ty += position.y;
			float deltaX = (absx - tx),
					deltaY = (absy - ty);
			if (deltaX >= 0 && deltaX < width && deltaY >= 0 && deltaY < height)
				if (hitTest(deltaX, deltaY)) {
					pressedWidget = this;
					// Only widgets built with retainCapture keep the capture, which tryDrag and
					// tryRelease check.
					capturedWidget = retainsCapture ? this : null;
					return true;
				}
		}
		return false;
	}

	public final boolean tryRelease(float tx, float ty, float x, float y) {
		if (capturedWidget != this) {
			return false;
		}
		// A captured widget that is no longer shown drops the capture and reports the event as
		// handled.
		if (!isShown) {
			capturedWidget = null;
			return true;
		}
		return canRelease(x - (position.x + tx), y - (position.y + ty));
	}

	public final boolean tryDrag(float tx, float ty, float x, float y) {
		if (pressedWidget != this) {
			return false;
		}
		tx += position.x;
		ty += position.y;
		float deltaX = (x - tx),
				deltaY = (y - ty);
		// Without capture, the press is abandoned: both static references are cleared before
		// canDragOutside decides the result.
		if (capturedWidget == this) {
			return canDrag(deltaX, deltaY);
		}
		pressedWidget = null;
		capturedWidget = null;
		return canDragOutside(deltaX, deltaY);
	}

	/**
	 * handleTouch lets a subclass consume the event first. The action-to-method mapping below is
	 * what the release path relies on: ACTION_UP goes through tryDrag, and the listener fires when
	 * it returns true.
	 */
	public boolean onTouch(int actionType, float absx, float absy) {
		if (handleTouch(actionType, absx, absy)) {
			return true;
		}
		boolean handled = false;
		switch (actionType) {
			case MotionEvent.ACTION_DOWN: {
				handled = tryPress(0, 0, absx, absy);
				break;
			}
			case MotionEvent.ACTION_UP: {
				handled = tryDrag(0, 0, absx, absy);
				if (handled)
					listener.onWidgetEvent(this, callbackId);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				handled = tryRelease(0, 0, absx, absy);
				break;
			}
		}
		return handled;
	}

	public boolean onTouchOffset(int actionType, float x, float y, float offX, float offY) {
		if (handleTouchOffset(actionType, x, y, offX, offY)) {
			return true;
		}
		boolean handled = false;
		switch (actionType) {
			case MotionEvent.ACTION_DOWN: {
				handled = tryPress(0, 0, x + offX, y + offY);
				if (pressedWidget == this) {
					// Stores the coordinates without the offsets, matching the values isNearPress
					// later compares.
					pressX = x;
					pressY = y;
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				handled = tryDrag(0, 0, x + offX, y + offY);
				// The listener fires only if the release lands within one unit of the press, so a
				// drag that ends elsewhere does not trigger it.
				if (handled && isNearPress(x, y))
					listener.onWidgetEvent(this, callbackId);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				handled = tryRelease(0, 0, x + offX, y + offY);
				break;
			}
		}
		return handled;
	}

	@Override
	public void finalize() throws Throwable {
		// Clears the static references so a collected widget is not left as the pressed or
		// captured one.
		if (pressedWidget == this)
			pressedWidget = null;
		if (capturedWidget == this)
			capturedWidget = null;
		super.finalize();
	}

	protected void onStateChanged(int oldState, int newState) {
	}

	protected void onAnimate(int delta) {
	}

	protected void onShowStart() {
	}

	protected void onHideStart() {
	}

	protected void onSettling(int delta) {
	}

	protected void onShowing(int delta, boolean done) {
	}

	protected void onHiding(int delta, boolean done) {
	}

	protected void onIdle(int delta) {
	}

	protected boolean hitTest(float localX, float localY) {
		return true;
	}

	protected boolean canRelease(float localX, float localY) {
		return true;
	}

	protected boolean canDrag(float localX, float localY) {
		return true;
	}

	protected boolean canDragOutside(float deltaX, float deltaY) {
		return true;
	}

	public void onTick(int millis) {
	}

	public void onDismissing() {
	}

	public void onPresenting() {
	}

	protected abstract void moveTo(float targetX, float targetY);

	public void onMoved(float x, float y) { }

	public boolean handleTouch(int actionType, float absx, float absy) {
		return false;
	}

	public boolean handleTouchOffset(int actionType, float touchx, float touchy, float offx, float offy) {
		return false;
	}
}

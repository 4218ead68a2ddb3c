/*
 * A Callable queued by onTouchEvent inside a FutureTask. Run on the GL thread, it calls
 * GLView.dispatchTouch and returns whether the touch was consumed.
 */
package mobi.teldebex.gamelib;

import android.view.MotionEvent;

import java.util.concurrent.Callable;

class TouchEventTask implements Callable {
    final GLView view;
    final MotionEvent event;

    TouchEventTask(GLView view, MotionEvent event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public Object call() {
        return runTouchEvent();
    }

    public Boolean runTouchEvent() {
        return view.dispatchTouch(event);
    }
}

/*
 * A Callable that onKeyDown wraps in a FutureTask and queues on the GL thread. Run there, it calls
 * GLView.dispatchKey and returns whether the key was consumed.
 */
package mobi.teldebex.gamelib;

import android.view.KeyEvent;

import java.util.concurrent.Callable;

class KeyEventTask implements Callable {
    final GLView view;
    final int    keyCode;
    final KeyEvent event;

    KeyEventTask(GLView view, int keyCode, KeyEvent event) {
        this.view    = view;
        this.keyCode = keyCode;
        this.event   = event;
    }

    @Override
    public Object call() {
        return runKeyEvent();
    }

    public Boolean runKeyEvent() {
        return view.dispatchKey(keyCode, event);
    }
}

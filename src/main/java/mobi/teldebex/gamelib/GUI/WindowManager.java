/*
 * Queues windows and shows one at a time: the head of the list is current, and updateCurrent
 * attaches it, opens it, updates it and pops it once it returns to the inactive state after
 * closing. Drawing puts a translucent full-screen backdrop under the current window, and touch and
 * cancel reach only that window. Window results go to the host's onInput, whose return value
 * decides whether a widget press closes the window.
 */
package mobi.teldebex.gamelib.GUI;

import java.util.ArrayList;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.atlas.BaseSprite;

public class WindowManager {
    private final InputListener host;
    private final ArrayList windows;
    /**
     * Runs parallel to windows, index for index, and is used only to reject duplicate ids.
     */
    private final ArrayList windowIds;
    private final BaseSprite backdrop;
    private final Decor defaultDecor;
    private final Theme defaultTheme;
    private boolean empty;
    private Window current;

    public WindowManager(InputListener host, Decor defaultDecor, Theme defaultTheme) {
        backdrop = BaseSprite.create(0, 0).setColorRect(GLView.viewWidth, GLView.viewHeight, 0x80000000);
        this.host = host;
        this.defaultDecor = defaultDecor;
        this.defaultTheme = defaultTheme;
        windows = new ArrayList();
        windowIds = new ArrayList();
        empty = true;
        current = null;
    }

    /**
     * Keeps empty and current in step with the list head; it must run after every add or remove.
     */
    private void refreshCurrent() {
        empty = windows.isEmpty();
        current = empty ? null : (Window) windows.get(0);
    }

    public void addWindow(Window window) {
        int id = window.getWindowId();
        int index = windowIds.indexOf(id);
        // An id already queued makes the add a no-op, even for a different Window object.
        if (index != -1) {
            return;
        }
        if (defaultDecor != null && window.getDecor() == null) {
            window.setDecor(defaultDecor);
        }
        // Uses value equality, so any theme matching the library default is replaced, not only
        // that instance.
        if (window.getTheme().equals(Window.defaultTheme)) {
            window.setTheme(defaultTheme);
        }
        windows.add(window);
        windowIds.add(id);
        refreshCurrent();
    }

    public boolean updateCurrent(int dt) {
        if (empty || current == null) {
            return false;
        }
        if (current.isHidden()) {
            current.attach(this);
        }
        // After attach the state is 0, so open runs. update then commits state 1 within the same
        // call, and the removal check below does not fire.
        if (current.isInactive()) {
            current.open();
        }
        current.update(dt);
        // A window back in state 0 has finished closing, so its items are released before it is
        // popped.
        if (current.isInactive()) {
            ((Window) windows.get(0)).releaseItems();
            windows.remove(0);
            windowIds.remove(0);
            refreshCurrent();
        }
        return true;
    }

    public boolean hasWindows() {
        return !empty;
    }

    public int getCurrentId() {
        return empty ? -1 : current.getWindowId();
    }

    public boolean isCurrentOpen() {
        return empty ? false : current.isOpen();
    }

    public void drawCurrent() {
        if (empty) {
            return;
        }
        backdrop.draw(0, 0);
        current.draw();
    }

    public boolean onTouch(int pointerId, float x, float y) {
        if (empty) {
            return false;
        }
        return current.onTouch(pointerId, x, y);
    }

    public boolean cancelCurrent() {
        if (empty) {
            return false;
        }
        current.cancel();
        return true;
    }

    boolean dispatchResult(Window window, int type) {
        return host.onInput(window, type);
    }
}

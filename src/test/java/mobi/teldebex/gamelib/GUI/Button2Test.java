/*
 * Checks how a 100 px square button turns touches into callbacks. setUp builds and presents it at
 * (50, 300) and runs 30 frames of 16 ms, then each test feeds raw actions to onTouch and reads the
 * ids the listener collected. A click needs both the press and the release inside the square, and
 * a press ends at its first release wherever that lands.
 */
package mobi.teldebex.gamelib.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Button2Test {
    /**
     * Callback ids in the order the listener heard them. JUnit builds a new instance for each
     * test, so each test starts with this list empty.
     */
    private final ArrayList<Integer> clicks = new ArrayList<>();
    private final WidgetListener listener = new WidgetListener() {
        @Override
        public void onWidgetEvent(Widget source, int eventId) {
            clicks.add(eventId);
        }
    };
    private Button2 button;

    /** Built like MainMenuScreen's corner buttons: 100 px square at (50, 300), callback id 201. */
    @Before
    public void setUp() {
        GuiTestEnv.setUp();
        button = Button2.createEmpty(listener, 100, 100);
        button.setCallbackId(201);
        button.setPosition(50, 300);
        button.present();
        // The tests touch the button as it stands after these 480 ms of frames following
        // present().
        for (int i = 0; i < 30; i++) {
            button.update(16);
        }
    }

    @Test
    public void pressAndReleaseInsideFiresCallbackIdOnce() {
        // (60, 310) is 10 px in from the top-left corner at (50, 300), so the square spans x 50 to
        // 150 and y 300 to 400, and (140, 390) is still inside.
        assertTrue(button.onTouch(MotionEvent.ACTION_DOWN, 60, 310));
        assertTrue(button.isPressed());
        assertTrue(button.onTouch(MotionEvent.ACTION_UP, 140, 390));
        // A release with no press under way is not taken and adds no callback.
        assertFalse(button.onTouch(MotionEvent.ACTION_UP, 140, 390));

        assertEquals(1, clicks.size());
        assertEquals(201, (int) clicks.get(0));
    }

    @Test
    public void releaseOutsideFiresNothing() {
        assertTrue(button.onTouch(MotionEvent.ACTION_DOWN, 60, 310));
        // x = 200 is 50 px past the right edge at 150.
        button.onTouch(MotionEvent.ACTION_MOVE, 200, 310);
        button.onTouch(MotionEvent.ACTION_UP, 200, 310);

        assertTrue(clicks.isEmpty());
        // the press is over, so a later release inside does not fire either
        button.onTouch(MotionEvent.ACTION_UP, 60, 310);
        assertTrue(clicks.isEmpty());
    }

    @Test
    public void pressOutsideIsNotTaken() {
        // A press exactly on x = 150 is refused, so the right edge counts as outside.
        assertFalse(button.onTouch(MotionEvent.ACTION_DOWN, 150, 310));
        button.onTouch(MotionEvent.ACTION_UP, 60, 310);
        assertTrue(clicks.isEmpty());
    }
}

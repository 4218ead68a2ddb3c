package mobi.teldebex.gamelib.tween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EasedTweenTest {

    /** The back ease-out overshoots the end, lands on it at the last tick and stops past it. */
    @Test
    public void backEaseOutOvershootsThenEndsOnItsEndValue() {
        EasedTween tween = new EasedTween(0f, 100f, 10, EasedTween.LOGISMIC);
        float late = tween.advance(8);
        assertTrue("overshoot at 0.8: " + late, late > 100f);
        assertEquals(100f, tween.advance(2), 0.001f);
        assertTrue(tween.isRunning());

        assertEquals(100f, tween.advance(3), 0f);
        assertFalse(tween.isRunning());
        assertEquals(3, tween.getOverflow());
    }

    /** A stepped tween flips to the other end once it leaves its start, either way round. */
    @Test
    public void aSteppedTweenFlipsOnceItLeavesItsStart() {
        EasedTween forward = new EasedTween(0f, 10f, 10, EasedTween.LINEAR).setStepped(true);
        assertEquals(0f, forward.advance(0), 0f);
        assertEquals(10f, forward.advance(3), 0f);

        EasedTween back = new EasedTween(0f, 10f, 10, EasedTween.LINEAR).applyReversed(true).setStepped(true);
        assertEquals(10f, back.advance(0), 0f);
        assertEquals(0f, back.advance(3), 0f);
    }
}

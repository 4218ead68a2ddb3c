/*
 * Checks that SequenceTween's start delay applies again after restart.
 */
package mobi.teldebex.gamelib.tween;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SequenceTweenTest {

    /** As GameCard's pulse: the delay holds the start again after each restart. */
    @Test
    public void aRestartWaitsForTheDelayAgain() {
        Tween pulse = new SequenceTween(new float[]{0f, 1f, 1f, 0f}, new int[]{100, 100, 100}, false);
        pulse.setDelay(50);
        assertEquals(0f, pulse.advance(40), 0f);
        // 40 + 60 ms minus the 50 ms delay is 50 ms into the first 100 ms segment, which runs from
        // 0 to 1, giving 0.5.
        assertEquals(0.5f, pulse.advance(60), 0.001f);
        pulse.advance(300);
        pulse.restart();
        // Because restart brings the delay back, 40 ms still holds the start value.
        assertEquals(0f, pulse.advance(40), 0f);
        assertEquals(0.5f, pulse.advance(60), 0.001f);
    }
}

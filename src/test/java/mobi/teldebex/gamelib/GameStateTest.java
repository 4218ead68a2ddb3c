/*
 * Checks GameState's frame loop through a Recorder subclass that logs each hook as a line of text.
 * The first test shows that a requested state is entered at the start of the next updateFrame,
 * before that frame's updateState, and that draw renders nothing while currentState is still -1.
 * The second test shows that updateFrame caps the elapsed time it passes on.
 */
package mobi.teldebex.gamelib;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStateTest {

    /** Records what the machine calls, as "enter 3 from -1", "update 16 in 3", "render 3". */
    static class Recorder extends GameState {
        final ArrayList<String> calls = new ArrayList<String>();

        Recorder() {
            // the bounds are statics the running game shares, so they are kept as they are
            super(RuntimeEnvironment.getApplication(), left, top, right, bottom);
        }

        @Override
        public void updateState(int elapsedTime) {
            calls.add("update " + elapsedTime + " in " + currentState);
        }

        @Override
        public void render() {
            calls.add("render " + currentState);
        }

        @Override
        public void enterState(int newState) {
            calls.add("enter " + newState + " from " + currentState);
        }

        @Override
        public boolean onTouchInput(int action, float x, float y) {
            return false;
        }
    }

    @Test
    public void nextStateIsEnteredOnceOnTheNextFrame() {
        Recorder game = new Recorder();
        game.draw();
        // setNextState only stores the request, so the draw that follows still renders nothing.
        game.setNextState(3);
        game.draw();
        assertEquals("nothing renders without a state, and setNextState waits for a frame",
                new ArrayList<String>(), game.calls);

        // This frame enters 3 from -1 and then updates in state 3.
        game.updateFrame(16);
        game.draw();
        game.updateFrame(16);
        // A state requested between frames is entered at the start of the next updateFrame, before
        // that frame's update.
        game.setNextState(5);
        game.updateFrame(16);
        assertEquals("[enter 3 from -1, update 16 in 3, render 3, update 16 in 3, enter 5 from 3, update 16 in 5]",
                game.calls.toString());
    }

    @Test
    public void frameDeltaIsCapped() {
        Recorder game = new Recorder();
        // 3000 ms is cut to 1000.
        game.updateFrame(3000);
        GameState.enableTurbo();
        // With turbo on, the next 400 ms frame is cut to 50 ms, while the frame after it passes
        // 400 ms unchanged, so the cap covers only one frame.
        game.updateFrame(400);
        game.updateFrame(400);
        assertEquals("[update 1000 in -1, update 50 in -1, update 400 in -1]", game.calls.toString());
    }
}

/*
 * Drives a WindowManager that holds one two-button window and checks what its listener hears when
 * a label is tapped. setUp adds the window with id 2, runs 60 frames and draws it once so the stub
 * frame records the window's rectangle. tapLabelRow aims inside that rectangle, so drawCurrent
 * must run before any tap. The listener records the window id and the value it received. Its
 * return value, taken from closeOnInput, decides whether the window closes.
 */
package mobi.teldebex.gamelib.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.galsatra.strings.GameConfig;
import mobi.teldebex.gamelib.GLView;

@RunWith(RobolectricTestRunner.class)
public class WindowTest {
    /** {window id, result} of every onInput call */
    private final ArrayList<int[]> inputs = new ArrayList<>();
    /**
     * The listener reads this on each input, so a test sets it before tapping.
     */
    private boolean closeOnInput = true;
    /**
     * Only the frame's draw sets this, so it stays null until drawCurrent has run.
     */
    private RectF bounds;
    private WindowManager manager;

    /** A frame like hud.FrameBorder that keeps the window rectangle it is drawn around. */
    private final Decor frame = new Decor() {
        // The stub draws nothing and gives a margin of 2% of the view width on every side.
        public Decor setColor(int color) { return this; }
        public void update(int dt) { }
        // A copy is kept so later changes to the passed rectangle cannot move the tap targets.
        public void draw(RectF r, float dx, float dy) { bounds = new RectF(r); }
        public float getSideMargin() { return GLView.viewWidth * 0.02f; }
        public float getTopMargin() { return GLView.viewWidth * 0.02f; }
        public float getBottomMargin() { return GLView.viewWidth * 0.02f; }
        public boolean reservesSpace() { return true; }
    };

    @Before
    public void setUp() {
        GuiTestEnv.setUp();
        // as LogoGameScreen2 builds its manager: the screen listens, a frame and the game's theme
        manager = new WindowManager(new InputListener() {
            @Override
            public boolean onInput(Window sender, int evt) {
                inputs.add(new int[] {sender.getWindowId(), evt});
                // true lets the manager close the window after the input, and false keeps it open,
                // as the last test checks.
                return closeOnInput;
            }
        }, frame, GameConfig.primaryButton);
        // as LogoGameScreen2.applyNextState builds the rate-it window
        manager.addWindow(new Window(2).addText("Rate it", 10, 0xFF9FC05A)
                .addText("Five stars?", 6, 0xffffffff).setPrimaryText("Yes").setSecondaryText("Later"));
        // 60 frames of 16 ms (960 ms) pass before isCurrentOpen is asserted.
        frames(60);
        manager.drawCurrent();
        assertTrue(manager.isCurrentOpen());
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            manager.updateCurrent(16);
        }
    }

    /** Taps the centre of the bottom row of labels at the given fraction of the window width. */
    private void tapLabelRow(float fraction) {
        // Fraction 0.25 hits the left label, which reports 2 (secondary), and 0.75 hits the right
        // one, which reports 1 (primary), as the tests below show.
        float x = bounds.left + bounds.width() * fraction;
        // The row's centre lies one item spacing plus half a row height above the frame's bottom,
        // and both ratios are fractions of the view height.
        float y = bounds.bottom - GLView.viewHeight * (Window.itemSpacingRatio + Window.rowHeightRatio / 2);
        // Both touches must be taken by the manager, or the tap missed the window.
        assertTrue(manager.onTouch(MotionEvent.ACTION_DOWN, x, y));
        assertTrue(manager.onTouch(MotionEvent.ACTION_UP, x, y));
    }

    @Test
    public void primaryPressReachesListenerWithWindowIdAndCloses() {
        tapLabelRow(0.75f);

        assertEquals(1, inputs.size());
        assertEquals(2, inputs.get(0)[0]);
        assertEquals(1, inputs.get(0)[1]);
        // 40 frames give the close time to finish before the manager is checked for having no
        // window left.
        frames(40);
        assertFalse(manager.hasWindows());
    }

    @Test
    public void secondaryPressReachesListenerWithWindowId() {
        tapLabelRow(0.25f);

        assertEquals(1, inputs.size());
        assertEquals(2, inputs.get(0)[0]);
        assertEquals(2, inputs.get(0)[1]);
    }

    @Test
    public void windowStaysOpenWhenListenerKeepsIt() {
        closeOnInput = false;
        tapLabelRow(0.75f);
        frames(40);

        assertEquals(1, inputs.size());
        assertTrue(manager.isCurrentOpen());
    }
}

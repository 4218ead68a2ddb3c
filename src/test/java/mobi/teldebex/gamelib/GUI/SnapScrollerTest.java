package mobi.teldebex.gamelib.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnapScrollerTest {

    /**
     * A vertical level grid as hud.ScrollPanel builds one: ten 300 px rows in a 1000 px viewport.
     * A drag released 470 px up lies between the stops -300 and -600 and eases onto the nearer one.
     */
    @Test
    public void releasedDragEasesOntoNearestStop() {
        ArrayList rows = new ArrayList();
        for (int i = 0; i < 10; i++) {
            rows.add(Float.valueOf(i * 300f));
        }
        SnapScroller scroller = new SnapScroller(3000, rows, new RectF(0, 100, 720, 1100), false);

        assertTrue(scroller.onTouch(0, 360, 900));
        assertTrue(scroller.onTouch(2, 360, 700));
        assertEquals(-200f, scroller.updatePosition(16), 0.01f);
        assertTrue(scroller.onTouch(1, 360, 430));

        float halfway = scroller.updatePosition(200);
        assertTrue("still easing: " + halfway, halfway < -470f && halfway > -600f);
        assertEquals(-600f, scroller.updatePosition(200), 0.01f);
        assertEquals(-600f, scroller.updatePosition(200), 0.01f);
    }
}

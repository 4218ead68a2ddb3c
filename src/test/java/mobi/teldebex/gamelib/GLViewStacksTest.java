package mobi.teldebex.gamelib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.teldebex.gamelib.ads.PlaceException;
import mobi.teldebex.gamelib.atlas.ViewMatrix;

/**
 * The clip and camera stacks are statics shared by every screen, so these tests work from
 * whatever an earlier test left there and put it back.
 */
@RunWith(RobolectricTestRunner.class)
public class GLViewStacksTest {

    @Test
    public void clipStackRefusesEmptyAndDisjointClipsAndKeepsItsRoot() {
        int w = GLView.viewWidth, h = GLView.viewHeight;
        // sizes the root if this is the first clip pushed
        GLView.viewWidth = 800;
        GLView.viewHeight = 600;
        for (int i = 0; i < 50; i++) {
            GLView.popClip(); // extra pops never reach past the root
        }
        assertFalse("empty clip", GLView.pushClip(new IntRect(10, 10, 0, 40)));
        IntRect root = GLView.rootRect;
        int x = root.left, y = root.top;
        assertFalse("outside the root", GLView.pushClip(new IntRect(x + root.width, y, 40, 40)));

        assertTrue(GLView.pushClip(new IntRect(x + 10, y + 10, 100, 100)));
        IntRect beside = new IntRect(x + 200, y + 10, 50, 50);
        assertFalse("disjoint from the current clip", GLView.pushClip(beside));
        // the unchecked push skips only the intersection test
        assertFalse(GLView.pushClipUnchecked(new IntRect(x + 200, y + 10, 50, 0)));

        GLView.popClip();
        GLView.popClip();
        GLView.popClip();
        assertTrue("the root is current again", GLView.pushClip(beside));
        GLView.popClip();
        GLView.viewWidth = w;
        GLView.viewHeight = h;
    }

    @Test
    public void popSceneWithNothingSavedThrows() {
        ViewMatrix a = new ViewMatrix(64, 32);
        ViewMatrix b = new ViewMatrix(32, 16);
        GLView.pushScene(a);
        GLView.pushScene(b);
        GLView.popScene();
        assertSame(a, GLView.currentScene());

        ArrayList<ViewMatrix> replaced = new ArrayList<ViewMatrix>();
        try {
            for (int i = 0; i < 50; i++) {
                ViewMatrix current = GLView.currentScene();
                GLView.popScene();
                replaced.add(current);
            }
            fail("popScene went on past the first scene pushed");
        } catch (PlaceException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("PLACE:[0,1]"));
        }
        // the bottom scene stays current, and what the earlier tests had pushed goes back
        ViewMatrix bottom = GLView.currentScene();
        assertTrue(bottom != null);
        for (int i = replaced.size() - 1; i >= 1; i--) {
            GLView.pushScene(replaced.get(i));
        }
        if (replaced.isEmpty()) {
            assertSame(a, bottom);
        }
    }
}

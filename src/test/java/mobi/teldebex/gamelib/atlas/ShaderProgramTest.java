/*
 * Checks how ShaderProgram's private compileShader rewrites @{...} size placeholders in shader
 * source into pixel numbers before the source reaches GL. A GLES20 shadow keeps the string passed
 * to glShaderSource. The test calls compileShader by reflection with a temporary 1080x1920 view
 * and compares the kept string. It also checks that an unknown unit throws PlaceException, and
 * restores the view size whatever happens.
 */
package mobi.teldebex.gamelib.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.opengl.GLES20;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.ads.PlaceException;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShaderProgramTest.SourceRecorder.class)
public class ShaderProgramTest {

    /** Keeps the source that reaches glShaderSource, which the host's GL otherwise drops. */
    @Implements(GLES20.class)
    public static class SourceRecorder extends ShadowGLES20 {
        /**
         * Each compile overwrites this, so it must be read right after the compile call.
         */
        static String source;

        @Implementation
        protected static void glShaderSource(int shader, String string) {
            source = string;
        }
    }

    private static void compile(String source) throws Exception {
        // The lookup goes by name and by the (shader type, source, file name) signature, so
        // renaming the method or changing its parameters fails here at run time.
        Method compile = ShaderProgram.class.getDeclaredMethod("compileShader", int.class, String.class, String.class);
        compile.setAccessible(true);
        try {
            compile.invoke(null, GLES20.GL_VERTEX_SHADER, source, "Shaders/test.vert");
        } catch (InvocationTargetException e) {
            // Rethrows what compileShader itself threw, so a caller can catch PlaceException
            // instead of the reflection wrapper.
            throw (Exception) e.getCause();
        }
    }

    /** @{..} placeholders become pixels of the view, 1080x1920 here; 2.5%W is 27, fraction kept. */
    @Test
    public void unitPlaceholdersBecomePixels() throws Exception {
        // The view size is process-wide, so it is saved here and put back in finally for the tests
        // that follow.
        int w = GLView.viewWidth, h = GLView.viewHeight;
        GLView.viewWidth = 1080;
        GLView.viewHeight = 1920;
        try {
            // Worked values: 2.5%W is 0.025 × 1080 = 27, 1%h is 19.2 of 1920, 50%min takes the
            // smaller side (540) with spaces allowed, 10%MAX takes the larger (192), and px passes
            // 3.25 through.
            compile("a=@{2.5%W}; b=@{1%h}; c=@{ 50%min }; d=@{10%MAX}; e=@{3.25px}; f=@{2.5%W};");
            assertEquals("a=27.0; b=19.2; c=540.0; d=192.0; e=3.25; f=27.0;", SourceRecorder.source);

            try {
                compile("x=@{3em};");
                fail("unknown unit accepted");
            } catch (PlaceException expected) {
                // Only the start of the message is checked, so the text after that part may
                // change.
                assertTrue(expected.getMessage(), expected.getMessage().startsWith("PLACE:[4,2]"));
            }
        } finally {
            GLView.viewWidth = w;
            GLView.viewHeight = h;
        }
    }
}

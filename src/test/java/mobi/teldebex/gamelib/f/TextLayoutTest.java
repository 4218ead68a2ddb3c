package mobi.teldebex.gamelib.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.galsatra.logonames.R;
import mobi.galsatra.strings.GameConfig;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;

/**
 * Layouts in the game's text font (font id 1, built from its alphabet as MyGLView builds it),
 * measured by the GL_JNI stand-in from the font's own glyph widths.
 */
@RunWith(RobolectricTestRunner.class)
public class TextLayoutTest {

    private static final float MM = 5f;

    @Before
    public void setUpFonts() {
        if (GLView.activity == null) {
            GLView.activity = Robolectric.buildActivity(Activity.class).get();
        }
        Resources r = GLView.activity.getResources();
        String alphabet = GameUtils.uniqueChars(r.getString(R.string.my_alphabet_common) + r.getString(R.string.my_alphabet));
        TextLayout.setFontTable(alphabet, GameConfig.fontSpecs, false);
    }

    private static float width(String text) {
        return new TextLayout(text, 1, Integer.MAX_VALUE, 1, MM).getLineWidth(0);
    }

    /** A line breaks after its last space before the width is reached; the space is trimmed. */
    @Test
    public void wrapsAfterTheLastBreakCharacter() {
        int maxWidth = (int) (width("aa bb c") - width("c") / 2);
        TextLayout text = new TextLayout("aa bb cc", 1, maxWidth, 0, MM);

        assertEquals(2, text.getLineCount());
        assertEquals(width("aa bb"), text.getLineWidth(0), 0.01f);
        assertEquals(width("cc"), text.getLineWidth(1), 0.01f);
        assertEquals(width("aa bb"), text.getMaxWidth(), 0.01f);
        assertEquals("a line is as high as asked", GameUtils.dpToPx(MM), text.getLineHeight(), 0.01f);
        assertEquals(2 * text.getLineHeight(), text.getTotalHeight(), 0.01f);

        TextLayout single = new TextLayout("aa bb cc", 1, maxWidth, 1, MM);
        assertEquals(1, single.getLineCount());
        assertEquals(width("aa bb cc"), single.getLineWidth(0), 0.01f);
    }

    /** fitText keeps to the line count and scales the block to fill the box along one side. */
    @Test
    public void fitTextFillsTheBoxWithinTheLineCount() {
        TextLayout text = TextLayout.fitText("Guess the logo of every brand", 1, 200, 90, 2);

        assertTrue(text.getLineCount() <= 2);
        float w = text.getMaxWidth(), h = text.getTotalHeight();
        assertTrue("width " + w, w <= 200.01f);
        assertTrue("height " + h, h <= 90.01f);
        assertTrue("fills one side: " + w + " x " + h, Math.abs(w - 200) < 0.01f || Math.abs(h - 90) < 0.01f);
    }
}

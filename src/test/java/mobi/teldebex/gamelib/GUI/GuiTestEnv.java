package mobi.teldebex.gamelib.GUI;

import android.app.Activity;
import android.content.res.Resources;

import java.util.Random;

import org.robolectric.Robolectric;

import mobi.galsatra.logogame.StringResIds;
import mobi.galsatra.strings.GameConfig;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameDriver;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.f.TextLayout;

/**
 * What the widgets need from the game's start when a test builds them without it, set as
 * MyGLView and GameRenderer set it: an activity, the view size (GameDriver's surface, as
 * GameUtils caches the screen scale on first use), the random source, the atlas kind and the
 * font table. What an earlier start in this JVM has set is kept.
 */
final class GuiTestEnv {
    private GuiTestEnv() {
    }

    static void setUp() {
        if (GLView.activity == null) {
            GLView.activity = Robolectric.buildActivity(Activity.class).setup().get();
        }
        if (GLView.viewWidth == 0) {
            GLView.viewWidth = GameDriver.WIDTH;
            GLView.viewHeight = GameDriver.HEIGHT;
        }
        if (GLView.random == null) {
            GLView.random = new Random(5);
        }
        Resources r = GLView.activity.getResources();
        String alphabet = GameUtils.uniqueChars(r.getString(StringResIds.my_alphabet_common)
                + r.getString(StringResIds.my_alphabet));
        Button2.setJpegIcons(false);
        TextLayout.setFontTable(alphabet, GameConfig.fontSpecs, false);
    }
}

package mobi.teldebex.gamelib.GUI;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Random;

import org.robolectric.Robolectric;

import mobi.galsatra.logogame.StringResIds;
import mobi.galsatra.strings.GameConfig;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.f.TextLayout;

/**
 * What the widgets need from the game's start when a test builds them without it: the activity,
 * a full-screen view size, the random source and the font table, set up as MyGLView and
 * GameRenderer set them. Left alone once a game (or an earlier test) has set them, because
 * GameUtils caches the screen scale on first use.
 */
final class GuiTestEnv {
    private GuiTestEnv() {
    }

    static void setUp() {
        if (GLView.activity == null) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            GLView.viewWidth = metrics.widthPixels;
            GLView.viewHeight = metrics.heightPixels;
            GLView.activity = activity;
            Resources r = activity.getResources();
            String alphabet = GameUtils.uniqueChars(r.getString(StringResIds.my_alphabet_common)
                    + r.getString(StringResIds.my_alphabet));
            Button2.setSoundEnabled(false);
            TextLayout.setFontTable(alphabet, GameConfig.fontSpecs, false);
        }
        if (GLView.random == null) {
            GLView.random = new Random(5);
        }
    }
}

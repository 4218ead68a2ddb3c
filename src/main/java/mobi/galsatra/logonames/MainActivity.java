/*
 * Entry activity that, on each creation, stores itself and a new AppSession in static fields and
 * asks for a fullscreen window without a title. It then builds the ad identifiers and passes them,
 * with the surface and ad view ids, to AppSession.setupScreen. Pause and resume are forwarded to
 * the static AppSession.glView, and stop asks the session to pause, so these callbacks rely on
 * that view existing after onCreate.
 */
package mobi.galsatra.logonames;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import mobi.galsatra.strings.AppSession;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.teldebex.gamelib.util.Logger2;

import org.acra.ACRA;

public class MainActivity extends Activity {

    /**
     * Both are reassigned on every onCreate, so they hold the latest activity and its session.
     */
    public static MainActivity instance = null;
    public static AppSession adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        instance = this;
        Logger2.configure("NAMES", true);

        logMessage("onCreate");

        instance.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            // Window features are requested before super.onCreate. A failure here is logged and
            // reported to ACRA without crashing, and onCreate continues.
            instance.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            Logger2.error("onCreate", "Exc. in requestWindowFeature");
            ACRA.getErrorReporter().handleSilentException(e);
        }

        super.onCreate(savedInstanceState);

        adHelper = new AppSession(instance, 3);

        setPromoGamesInfo();

        // Builds the ad id prefix from reversed pieces
        String[] parts = {"bup", "ppa", "ac"};
        StringBuilder s = new StringBuilder();

        // Each piece gets a leading dash, so reversing the whole builder reverses both the piece
        // order and each piece's characters, and leaves the dash last, where the suffix follows.
        for (String part : parts)
            s.append('-').append(part);

        s.reverse();
        String pre = s.toString() + "PUBLISHER_ID_PLACEHOLDER";

        adHelper.setupScreen(
                false,
                R.id.glSurface,
                R.id.adView,
                pre + "~APP_ID_PLACEHOLDER",
                pre + "/AD_UNIT_ID_PLACEHOLDER_1",
                pre + "/AD_UNIT_ID_PLACEHOLDER_2",
                null);
    }

    public void setPromoGamesInfo() {

        LogoGameScreen2.stringArraysRes = R.array.promo_games_info;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        AppSession.glView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppSession.glView.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        adHelper.pauseIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private static void logMessage(String message) {
    }
}

package mobi.galsatra.strings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

import mobi.galsatra.logogame.LayoutResIds;
import mobi.galsatra.logogame.StringResIds;
import mobi.galsatra.logogame.ViewResIds;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.ads.AdManager;
import mobi.teldebex.gamelib.ads.LocaleManager;
import mobi.teldebex.gamelib.ads.PlayTimer;
import mobi.teldebex.gamelib.audio.SoundManager;

/**
 * The process-wide session: the activity, the game mode, the ads, the language and the settings.
 * MainActivity builds it on each onCreate.
 */
public class AppSession {

	public static AppSession instance;
	public static Activity activity;
	/**
	 * The view found by setupScreen; it is the same object as GLView.instance.
	 */
	public static GLView glView;
	/**
	 * Sent to sibling games as the extra "instId2"; a game started by a sibling takes over its id.
	 */
	public static String installId;
	/**
	 * True when a sibling game started this one with its extras "instId2" and "sndOk".
	 */
	public static boolean hasLaunchExtras;
	public static boolean newVersion;

	public final int gameIndex;
	public final String packageName;
	/**
	 * The package name up to and including its last '.'.
	 */
	public final String packagePrefix;
	public AdManager adManager;
	public final LocaleManager languageDialog;

	private final SharedPreferences settings;
	private final String launchSound;

	public AppSession(Activity act, int gameIndex) {
		instance = this;
		activity = act;
		this.gameIndex = gameIndex;
		packageName = act.getPackageName();
		packagePrefix = packageName.substring(0, packageName.lastIndexOf('.') + 1);

		settings = act.getSharedPreferences("settings", 0);
		Intent intent = act.getIntent();
		String launchId = intent == null ? null : intent.getStringExtra("instId2");
		launchSound = intent == null ? null : intent.getStringExtra("sndOk");
		hasLaunchExtras = launchId != null;
		if (hasLaunchExtras) {
			installId = launchId;
		} else {
			installId = settings.getString("instId2", null);
			if (installId == null) {
				installId = UUID.randomUUID().toString();
				settings.edit().putString("instId2", installId).commit();
			}
		}

		LocaleManager.itemLayoutResId = LayoutResIds.list_item_languages;
		LocaleManager.itemTextResId = ViewResIds.tvLanguage;
		LocaleManager.titleResId = StringResIds.dialog_confirm_lang_title;
		LocaleManager.messageResId = StringResIds.dialog_confirm_lang_msg;
		LocaleManager.languageNameResId = StringResIds.dialog_confirm_lang_title;
		languageDialog = new LocaleManager(act);

		PlayTimer.loadTimes(act);
	}

	/**
	 * Sets the content view, takes the GL view and starts the ads: banner, interstitial, then
	 * rewarded (a null unit id leaves that ad out).
	 */
	public void setupScreen(boolean childDirected, int glViewId, int bannerId, String appId,
			String bannerUnit, String interstitialUnit, String rewardedUnit) {
		activity.setContentView(LayoutResIds.main);
		glView = (GLView) activity.findViewById(glViewId);

		// The sibling's sound setting needs the view's sound prefs, which the view has just opened,
		// and is compared against the saved one.
		if (hasLaunchExtras) {
			SoundManager.loadSettings();
			setSoundOn("1".equals(launchSound));
		}

		adManager = new AdManager(activity);
		adManager.initMobileAds(childDirected, appId);
		adManager.showBanner(bannerUnit, bannerId);
		adManager.loadInterstitial(interstitialUnit);
		adManager.loadRewarded(rewardedUnit);
	}

	/**
	 * The banner height in pixels, taken off the game's height.
	 */
	public int getAdFlag() {
		return adManager.bannerHeight;
	}

	public void showAds(boolean show) {
		adManager.setBannerVisible(show, false);
	}

	public boolean canRate() {
		return !settings.getBoolean("rated", false);
	}

	public void markRated(boolean rated) {
		settings.edit().putBoolean("rated", rated).commit();
	}

	/**
	 * SoundManager keeps the "snd" flag as muted.
	 */
	public boolean isSoundOn() {
		return !GLView.soundSettings.getBoolean("snd", false);
	}

	public void setSoundOn(boolean on) {
		SoundManager.setMuted(!on);
	}

	/**
	 * Leaves the game.
	 */
	public void pauseGl() {
		GLView.exitGame(false);
	}

	/**
	 * Called from onStop: saves the play times.
	 */
	public void pauseIfNeeded() {
		PlayTimer.saveTimes();
	}
}

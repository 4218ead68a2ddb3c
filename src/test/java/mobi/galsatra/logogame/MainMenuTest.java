package mobi.galsatra.logogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import mobi.galsatra.levelicon.GameCard;
import mobi.galsatra.strings.AppSession;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends ScreenSteps {

	/** Page 0 leads to pages 1 and 2, Back returns to page 0, then opens the exit dialog. */
	@Test
	public void pagesBackAndExitDialog() {
		startToMenu();
		assertEquals(0, page());
		tapMenu(menu().buttonGrid[0][2]);
		assertEquals(1, page());
		back();
		idle();
		assertEquals(0, page());
		tapMenu(menu().buttonGrid[0][1]);
		assertEquals(2, page());
		back();
		idle();
		assertEquals(0, page());
		assertEquals(-1, openWindow());

		back();
		assertEquals(5, openWindow());
		press(1); // No
		assertEquals(-1, openWindow());
		assertFalse(d.activity().isFinishing());

		tapMenu(menu().buttonGrid[0][3]); // Exit button opens the same dialog
		assertEquals(5, openWindow());
		expectExit(() -> press(2)); // Yes
		assertTrue(d.activity().isFinishing());
	}

	/** Sound on/off is kept in "snd", the muted flag. */
	@Test
	public void soundOnOff() {
		startToMenu();
		SharedPreferences snd = d.activity().getSharedPreferences("sndSets", 0);
		tapMenu(menu().buttonGrid[0][2]);
		assertTrue(AppSession.instance.isSoundOn());
		tapMenu(menu().buttonGrid[1][0]);
		assertTrue(snd.getBoolean("snd", false));
		assertFalse(AppSession.instance.isSoundOn());
		tapMenu(menu().buttonGrid[1][0]);
		assertFalse(snd.getBoolean("snd", true));
		assertTrue(AppSession.instance.isSoundOn());
	}

	/** The language dialog: a picked language is confirmed, saved in "lngSel", and the game restarts. */
	@Test
	public void languagePick() {
		startToMenu();
		tapMenu(menu().buttonGrid[0][2]);
		tapMenu(menu().buttonGrid[1][1]);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(list);
		List<?> langs = (List<?>) get(AppSession.instance.languageDialog, "languages");
		String current = java.util.Locale.getDefault().getLanguage();
		int pick = 0;
		while (current.equals(get(langs.get(pick), "code")))
			pick++;
		String code = (String) get(langs.get(pick), "code");
		shadowOf(list).clickOnItem(pick);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertNotEquals(list, confirm);
		expectExit(() -> {
			confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
		});
		assertEquals(code, d.activity().getSharedPreferences("langs", 0).getString("lngSel", null));
		AlarmManager alarms = (AlarmManager) d.activity().getSystemService(Context.ALARM_SERVICE);
		assertNotNull("restart scheduled", shadowOf(alarms).getNextScheduledAlarm());
	}

	/** Reset asks first: No keeps the names progress, Yes clears it. */
	@Test
	public void resetProgress() {
		SharedPreferences nm = RuntimeEnvironment.getApplication().getSharedPreferences("nm_progress", 0);
		nm.edit().putInt("recs_num", 1).putInt("rec0_levCol", 0).putInt("rec0_levRow", 0)
				.putString("rec0_levMarks", "1:5000").commit();
		startToMenu();
		assertFalse(names().stats.isSolved());
		tapMenu(menu().buttonGrid[0][2]);

		tapMenu(menu().buttonGrid[1][2]);
		assertEquals(1, openWindow());
		press(1); // No
		assertEquals("1:5000", nm.getString("rec0_levMarks", null));
		assertFalse(names().stats.isSolved());

		tapMenu(menu().buttonGrid[1][2]);
		press(2); // Yes
		assertNotEquals("1:5000", nm.getString("rec0_levMarks", null));
		assertTrue(names().stats.isSolved());
		assertFalse(((mobi.teldebex.gamelib.GUI.Button2) menu().buttonGrid[1][2]).isEnabled());
	}

	/** The corner buttons of page 1, in the secret order, open the bot menu; it sets the bot level. */
	@Test
	public void hiddenBotMenu() {
		startToMenu();
		tapMenu(menu().buttonGrid[0][2]);
		int[] code = {1, 0, 2, 0};
		for (int c : code)
			tapMenu(menu().sideButtons[c]);
		assertEquals(-1, openWindow());
		tapMenu(menu().sideButtons[3]);
		assertEquals(8, openWindow());
		press(5); // "All"
		assertEquals(2, game().botLevel);

		tapMenu(menu().sideButtons[2]); // a wrong order opens nothing
		for (int c : code)
			tapMenu(menu().sideButtons[c]);
		assertEquals(-1, openWindow());
	}

	/** The logo of the menu opens window 11, whose first button opens the developer page. */
	@Test
	public void logoDialog() {
		startToMenu();
		d.frames(100); // the intro logo settles in its corner
		Widget logo = game().board.panel;
		d.tap(logo.getX() + logo.width / 2, logo.getY() + logo.height / 2);
		assertEquals(11, openWindow());
		press(1);
		Intent open = shadowOf(d.activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertTrue(open.getDataString().startsWith("https://play.google.com/store/apps/dev"));
	}

	/** A game card launches its installed game with the extras, else its promo card or store dialog. */
	@Test
	public void gameCards() {
		startToMenu();
		tapMenu(menu().buttonGrid[0][1]);
		GameCard puzzles = null, earth = null;
		for (Widget w : menu().buttonGrid[2]) {
			if (w instanceof GameCard && w.getCallbackId() == 2)
				puzzles = (GameCard) w;
			if (w instanceof GameCard && w.getCallbackId() == 0)
				earth = (GameCard) w;
		}

		tapMenu(puzzles);
		assertEquals(10, openWindow());
		press(1);
		Intent store = shadowOf(d.activity()).getNextStartedActivity();
		assertEquals("market://details?id=" + puzzles.gameName, store.getDataString());

		install(puzzles.gameName);
		tapMenu(puzzles);
		Intent launch = shadowOf(d.activity()).getNextStartedActivity();
		assertEquals(puzzles.gameName, launch.getComponent().getPackageName());
		assertEquals(AppSession.installId, launch.getStringExtra("instId2"));
		assertEquals("1", launch.getStringExtra("sndOk"));

		// Without its promo card (the game was installed at the start), the store dialog opens.
		int index = LogoGameScreen2.cardIndexI;
		LogoGameScreen2.cardIndexI = -1;
		try {
			tapMenu(earth);
			assertEquals(10, openWindow());
			press(2);
		} finally {
			LogoGameScreen2.cardIndexI = index;
		}
		int shown = game().cards[LogoGameScreen2.cardIndexI].missedCount;
		tapMenu(earth);
		assertEquals(LogoGameScreen2.cardIndexI, game().cardPos);
		assertEquals(shown + 1, game().cards[game().cardPos].missedCount);
		assertEquals(-1, openWindow());
	}

	private static void install(String pkg) {
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new ActivityInfo();
		main.activityInfo.packageName = pkg;
		main.activityInfo.name = pkg + ".Main";
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, main);
	}

	/**
	 * Started by a sibling game: no intro, straight to the level grid, with the sibling's sound
	 * setting over the saved one; Exit hands back.
	 */
	@Test
	public void launchExtras() {
		RuntimeEnvironment.getApplication().getSharedPreferences("sndSets", 0).edit().putBoolean("snd", true).commit();
		Intent extras = new Intent(Intent.ACTION_MAIN).putExtra("instId2", "sibling-7").putExtra("sndOk", "1");
		d = GameDriver.start(extras);
		assertTrue("saved as on", AppSession.instance.isSoundOn());
		d.controller.pause().stop().destroy();
		d = GameDriver.start(extras.putExtra("sndOk", "0"));
		assertTrue("grid without the intro", d.framesUntilState(21, 300));
		assertEquals("sibling-7", AppSession.installId);
		assertFalse(AppSession.instance.isSoundOn());
		d.frames(60);
		back(); // back to the menu, on its page 2
		assertTrue(d.framesUntilState(5, 300));
		idle();
		back();
		idle();
		expectExit(() -> back());
		assertTrue(d.activity().isFinishing());
	}
}

package mobi.galsatra.logogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.galsatra.strings.AppSession;
import mobi.teldebex.gamelib.ads.AdManager;

/**
 * logogame/GameState.advanceState: 0 = abandoned, 1 = solved, 2 and 3 = lost. Each outcome has its
 * counter, saved at once, and an interstitial on every Nth count of it (AdManager.adType*, 0 = off).
 */
@RunWith(RobolectricTestRunner.class)
public class RoundOutcomeTest extends ScreenSteps {

	/** The interstitial type asked for by this outcome, -1 for none. */
	private int outcome(int stateId) {
		AdManager ads = AppSession.instance.adManager;
		set(ads, "pendingAdType", -1);
		names().advanceState(stateId);
		return (Integer) get(ads, "pendingAdType");
	}

	@Test
	public void countersAndInterstitialCadence() {
		startToMenu();
		openLevelGrid();
		pickLevel(0, 0);
		pickLogo();
		WordGameScreen m = names();
		SharedPreferences nm = d.activity().getSharedPreferences("nm_progress", 0);

		int[] abandoned = {outcome(0), outcome(0), outcome(0), outcome(0)}; // every 4th
		assertEquals("[-1, -1, -1, 4]", java.util.Arrays.toString(abandoned));
		assertEquals(4, m.stats.breakCount);
		assertEquals(4, nm.getInt("lvlBrk", 0));
		assertEquals(0, m.stats.winCount);

		assertEquals(-1, outcome(1)); // every 2nd win
		assertEquals(2, outcome(1));
		assertEquals(2, m.stats.winCount);
		assertEquals(2, nm.getInt("lvlWin", 0));

		assertEquals(-1, outcome(2)); // every 3rd loss, by lives or by time
		assertEquals(-1, outcome(3));
		assertEquals(3, outcome(2));
		assertEquals(3, nm.getInt("lvlLos", 0));

		AdManager.adTypeLeftApp = 0; // turned off
		for (int i = 0; i < 3; i++)
			assertEquals(-1, outcome(3));
		AdManager.adTypeLeftApp = 3;

		assertTrue("each outcome leaves the round", d.framesUntilState(31, 600));
	}
}

package mobi.teldebex.gamelib.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.galsatra.strings.AppSession;
import mobi.teldebex.gamelib.GameDriver;
import mobi.teldebex.gamelib.GameState;

@RunWith(RobolectricTestRunner.class)
public class AdManagerEventsTest {

	/**
	 * The ads' callbacks come after the calls that load them, so they reach the listeners set
	 * afterwards: the banner's height is taken off the game, the loaded interstitial is marked
	 * ready, and an outcome that makes one due shows it, after which the next one loads.
	 */
	@Test
	public void loadedInterstitialIsShownWhenDueThenReloaded() throws Exception {
		GameDriver g = GameDriver.start();
		AdManager ads = AppSession.instance.adManager;
		float density = g.activity().getResources().getDisplayMetrics().density;
		assertEquals((int) (50 * density), ads.bannerHeight);
		assertEquals(GameDriver.HEIGHT - ads.bannerHeight, GameState.bottom);

		assertTrue(g.framesUntilState(5, 3000));
		awaitShowOnLoad(ads);
		List<Integer> events = new ArrayList<>();
		ads.adCallback = events::add;
		mobi.galsatra.logogame.GameState mode = ((LogoGameScreen2) g.game()).currentMode;

		mode.stateId = 0;
		mode.stats.breakCount = AdManager.adTypeOpened - 1;
		mode.refreshScreen(true);
		assertEquals("not due yet", -1, ads.pendingAdType);
		assertTrue(ads.showOnLoad);

		mode.stats.breakCount = AdManager.adTypeOpened;
		mode.refreshScreen(true);
		assertEquals(4, ads.pendingAdType);
		assertFalse(ads.showOnLoad);
		assertTrue("callbacks wait for the looper", events.isEmpty());

		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the close reached the callback", List.of(0), events);
		assertEquals(-1, ads.pendingAdType);
		// The close started the next load, which is ready again.
		awaitShowOnLoad(ads);
	}

	/** The loaded flag is set from the GL view's event queue, on its own thread. */
	private static void awaitShowOnLoad(AdManager ads) throws InterruptedException {
		for (int i = 0; i < 2000 && !ads.showOnLoad; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertTrue("interstitial ready", ads.showOnLoad);
	}
}

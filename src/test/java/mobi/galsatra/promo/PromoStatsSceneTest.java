package mobi.galsatra.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GUI.Window;
import mobi.teldebex.gamelib.GameDriver;

/** The globe promo card: shown from the menu, its store button sends the request (it fails here) and closes it. */
@RunWith(RobolectricTestRunner.class)
public class PromoStatsSceneTest {

	@After
	public void noProxy() {
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	@Test
	public void theStoreButtonSendsTheRequestAndClosesTheCard() throws Exception {
		// the request goes to a closed local port instead of its host
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "9");
		GameDriver d = GameDriver.start();
		assertTrue("main menu", d.framesUntilState(5, 3000));
		LogoGameScreen2 game = (LogoGameScreen2) d.game();
		PromoStatsScene card = (PromoStatsScene) game.cards[LogoGameScreen2.cardIndexI];

		assertTrue(card.tryShow(false));
		game.cardPos = LogoGameScreen2.cardIndexI;
		for (int i = 0; i < 300 && card.getState() != 1; i++)
			d.frames(1);
		assertEquals("shown", 1, card.getState());
		d.frames(60);

		Button2 store = (Button2) get(card, "startButton");
		card.onWidgetEvent(store, store.getCallbackId());
		d.frames(1);
		assertEquals("closing", 2, card.getState());
		// the request runs on its own thread, in real time
		for (long end = System.currentTimeMillis() + 10000; !game.uiManager.hasWindows() && System.currentTimeMillis() < end; )
			d.frames(1);
		d.frames(60);
		assertFalse("closed", card.isActive());
		assertEquals("no internet", ((Window) get(game, "infoPanel")).getWindowId(), game.uiManager.getCurrentId());
	}

	private static Object get(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// in a superclass
			}
		}
	}
}

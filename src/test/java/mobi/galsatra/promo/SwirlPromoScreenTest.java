package mobi.galsatra.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GameDriver;

/**
 * The CQ promo card, shown as the menu's game card shows it: a wrong category collapses its
 * button, the right one sends the store request (it fails here: the no-internet window) and
 * closes the card, the close button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SwirlPromoScreenTest {
	private GameDriver d;
	private LogoGameScreen2 game;
	private SwirlPromoScreen card;

	@Before
	public void start() {
		// the request goes to a closed local port instead of its host
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "9");
		d = GameDriver.start();
		assertTrue("main menu", d.framesUntilState(5, 3000));
		game = (LogoGameScreen2) d.game();
		card = (SwirlPromoScreen) game.cards[LogoGameScreen2.cardIndexD];
	}

	@After
	public void noProxy() {
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	/** Shows the card as a tap on the menu's game card does; returns its six answer buttons. */
	private Button2[] show() {
		int missed = card.missedCount;
		assertTrue(card.tryShow(false));
		game.cardPos = LogoGameScreen2.cardIndexD;
		assertEquals(missed + 1, card.missedCount);
		for (int i = 0; i < 300 && card.getState() != 1; i++)
			d.frames(1);
		assertEquals("shown", 1, card.getState());
		Button2[] buttons = (Button2[]) get(card, "buttons");
		for (int i = 0; i < 300 && buttons[5].getState() != 50; i++)
			d.frames(1);
		return buttons;
	}

	/** A click as a tap ends it: the button reports to the card, its listener. */
	private void click(Button2 b) {
		card.onWidgetEvent(b, b.getCallbackId());
		d.frames(1);
	}

	private void framesUntilClosed() {
		for (int i = 0; i < 300 && card.isActive(); i++)
			d.frames(1);
		assertFalse("closed", card.isActive());
		assertNotEquals("the next card is up", LogoGameScreen2.cardIndexD, game.cardPos);
	}

	@Test
	public void theRightCategorySendsTheStoreRequestAndClosesTheCard() {
		Button2[] buttons = show();
		String answer = ((PromoCard) get(card, "swirl")).item.rarity.label.replaceAll("[- ]", "");
		Button2 right = null, wrong = null;
		for (Button2 b : buttons) {
			if (((String) b.getUserData()).replaceAll("[- ]", "").equalsIgnoreCase(answer))
				right = b;
			else
				wrong = b;
		}

		click(wrong);
		assertFalse("a wrong pick collapses", wrong.isEnabled());
		assertEquals(1, card.getState());

		click(right);
		assertEquals("closing", 2, card.getState());
		// the request runs on its own thread, in real time
		for (long end = System.currentTimeMillis() + 10000; !game.uiManager.hasWindows() && System.currentTimeMillis() < end; )
			d.frames(1);
		d.frames(60);
		assertEquals("no internet", ((mobi.teldebex.gamelib.GUI.Window) get(game, "infoPanel")).getWindowId(),
				game.uiManager.getCurrentId());
		framesUntilClosed();
	}

	@Test
	public void theCloseButtonClosesTheCard() {
		show();
		click((Button2) get(card, "closeButton"));
		framesUntilClosed();
		assertFalse("no request", game.uiManager.hasWindows());
	}

	@Test
	public void notShownWhileItsAppIsInstalled() {
		PackageInfo app = new PackageInfo();
		app.packageName = SwirlPromoScreen.buildCheckKey().reverse().toString();
		app.versionCode = 1;
		shadowOf(d.activity().getPackageManager()).installPackage(app);
		assertFalse(card.tryShow(false));
		assertFalse(card.isActive());
	}

	private static Object get(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// in a superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}

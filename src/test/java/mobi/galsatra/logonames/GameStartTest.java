package mobi.galsatra.logonames;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.galsatra.strings.AppSession;
import mobi.teldebex.gamelib.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	/** From MainActivity to the main menu (state 5) through the intro (1) and the loading label (2). */
	@Test
	public void startShowsIntroLoadingAndMainMenu() {
		GameDriver g = GameDriver.start();
		assertTrue(g.game() instanceof LogoGameScreen2);
		Set<Integer> seen = new HashSet<>();
		for (int i = 0; i < 3000 && g.game().getState() != 5; i++) {
			seen.add(g.game().getState());
			g.frames(1);
		}
		assertTrue("intro " + seen, seen.contains(1));
		assertTrue("loading " + seen, seen.contains(2));
		assertTrue("main menu, states seen " + seen, g.game().getState() == 5);
	}

	/** A recreated activity gets its own session, so the screen is set up on it, not on the old one. */
	@Test
	public void aRecreatedActivityIsSetUpItself() {
		GameDriver g = GameDriver.start();
		g.controller.recreate();
		assertSame(g.activity(), AppSession.activity);
		assertNotNull(g.activity().findViewById(R.id.glSurface));
	}
}

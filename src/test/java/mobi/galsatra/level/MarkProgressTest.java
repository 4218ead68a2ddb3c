/*
 * Takes the MarkProgress owned by the running names mode and records marks through tryMark and
 * claimCharge. It then reads them back through fresh MarkProgress instances to check unlocks, mark
 * counts and mark times.
 */
package mobi.galsatra.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.teldebex.gamelib.GameDriver;

/** Names mode progress: marks per level, the half-filled unlock rule and the saved records. */
@RunWith(RobolectricTestRunner.class)
public class MarkProgressTest {

	/** The progress the names game builds (WordGameScreen) once it has started. */
	private static MarkProgress start() {
		GameDriver d = GameDriver.start();
		assertTrue("main menu", d.framesUntilState(5, 3000));
		return (MarkProgress) ((LogoGameScreen2) d.game()).currentMode.stats;
	}

	@Test
	public void levelOpensWhenItsLeftAndUpperNeighboursAreOpenAndHalfFilled() {
		MarkProgress p = start();
		int[] ids = Mark.groupAtlasIds(0, 0);
		// Half rounds up: 4 ids give 2, 5 give 3.
		int half = (ids.length + 1) / 2;

		assertFalse(p.tryMark(0, 0, ids[0], 0));
		assertTrue("an unsolved mark is recorded only with a score", p.getMarkTime(0, 0, ids[0]) < 0);
		for (int i = 0; i < half - 1; i++)
			assertFalse(p.tryMark(0, 0, ids[i], 5));
		assertFalse("less than half", new MarkProgress().getLevel(1, 0).unlocked);
		// With 4 ids, ids[0] and then ids[1] reach half, so this call returns true and the next
		// one returns false.
		assertTrue("the first crossing of one half", p.tryMark(0, 0, ids[half - 1], 5));
		assertFalse("is reported once", p.tryMark(0, 0, ids[half], 5));

		MarkProgress reloaded = new MarkProgress();
		assertTrue(reloaded.getLevel(1, 0).unlocked);
		assertTrue(reloaded.getLevel(0, 1).unlocked);
		assertFalse("its neighbours are open but empty", reloaded.getLevel(1, 1).unlocked);
		assertFalse(reloaded.getLevel(2, 0).unlocked);
		// ids[0] through ids[half] are all scored, with ids[0] scored again after its zero try, so
		// half + 1 are counted.
		assertEquals(half + 1, reloaded.countMarked(0, 0));
		for (int id : ids)
			assertEquals(p.getMarkTime(0, 0, id), reloaded.getMarkTime(0, 0, id));
	}

	@Test
	public void aSolvedMarkRestartsItsChargeAndIsSaved() {
		MarkProgress p = start();
		int id = Mark.groupAtlasIds(0, 0)[0];
		// On an unscored mark, claimCharge returns this fixed negative value and saves nothing.
		assertEquals("unsolved: the reset time", -10800000L, p.claimCharge(0, 0, id));
		assertTrue("nothing earned yet, nothing saved", p.isSolved());

		p.tryMark(0, 0, id, 5);
		// Once the mark is scored, claimCharge returns a positive start time and stores it as the
		// mark's time, which a reload reads back.
		long start = p.claimCharge(0, 0, id);
		assertTrue(start > 0);
		assertEquals(start, new MarkProgress().getMarkTime(0, 0, id));
	}
}

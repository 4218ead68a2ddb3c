/*
 * Drives the game to its main menu under Robolectric, then checks BoardGame against saved
 * progress. A fresh BoardGame reads the saved stars, so the tests build new instances to see
 * unlocks that stars have earned.
 */
package mobi.galsatra.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.teldebex.gamelib.GameDriver;

/**
 * Quiz progress, built as the quiz screen builds it (new BoardGame() once Mark.load has run):
 * stars per level, chapters opened by the star total and cells opened beside starred ones.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardGameTest {

	private static BoardGame start() {
		assertTrue("main menu", GameDriver.start().framesUntilState(5, 3000));
		return new BoardGame();
	}

	@Test
	public void starsAreKeptAtTheirBestAndSurviveAReload() {
		BoardGame b = start();
		// Cell (1,0) is still locked in a fresh game, so it must be unlocked by hand before its
		// result counts.
		assertThrows("a locked level takes no result", ArithmeticException.class, () -> b.spend(1, 0, 3));
		assertEquals(3, b.spend(0, 0, 3));
		// spend returns the new result minus the saved best: 3 - 0 = 3 before, 1 - 3 = -2 here,
		// and the best stays 3.
		assertEquals(-2, b.spend(0, 0, 1));
		assertEquals(3, b.getLevel(0, 0).stars);
		b.unlock(1, 0);
		assertEquals(2, b.spend(1, 0, 2));

		BoardGame reloaded = new BoardGame();
		assertEquals(3, reloaded.getLevel(0, 0).stars);
		assertEquals(2, reloaded.getLevel(1, 0).stars);
		assertEquals("the total is the sum of the saved stars", 5, reloaded.getScore());
	}

	@Test
	public void chapterNOpensAt48nMinus12Stars() {
		BoardGame b = start();
		assertEquals(36, BoardGame.starsNeeded(1));
		assertEquals(84, BoardGame.starsNeeded(2));
		// addStars keeps a running total: 35 stays below 36, the 36th star reaches chapter 1, and
		// 39 reaches nothing new.
		assertEquals(-1, b.addStars(35));
		assertEquals("the chapter reached", 1, b.addStars(1));
		assertEquals("reached once", -1, b.addStars(3));

		// 35 saved stars in chapter 0 leave chapter 1 shut; one more opens its first cell on load
		for (int i = 1; i <= 12; i++) {
			// Cell i goes to column i % 4 and row i / 4, so rows 0 to 3 make up chapter 0; eleven
			// cells take 3 stars and (0,3) takes 2.
			b.unlock(i % 4, i / 4);
			b.spend(i % 4, i / 4, i < 12 ? 3 : 2);
		}
		assertFalse(new BoardGame().getLevel(0, 4).unlocked);
		// Raising (0,3) from 2 to 3 brings the saved sum to exactly 36.
		b.spend(0, 3, 3);
		BoardGame reloaded = new BoardGame();
		assertEquals(36, reloaded.getScore());
		assertTrue(reloaded.getLevel(0, 4).unlocked);
		assertFalse(reloaded.getLevel(1, 4).unlocked);
	}

	@Test
	public void aCellOpensWhenItsLeftAndUpperCellsHaveAStar() {
		BoardGame b = start();
		b.spend(0, 0, 1);
		BoardGame reloaded = new BoardGame();
		assertTrue(reloaded.getLevel(1, 0).unlocked);
		assertTrue(reloaded.getLevel(0, 1).unlocked);
		assertFalse(reloaded.getLevel(1, 1).unlocked);

		// This instance already sees (1,0) open, so it can spend there without an unlock call.
		reloaded.spend(1, 0, 1);
		assertFalse("its left cell has no star", new BoardGame().getLevel(1, 1).unlocked);
		reloaded.spend(0, 1, 1);
		assertTrue(new BoardGame().getLevel(1, 1).unlocked);
	}
}

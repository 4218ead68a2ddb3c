package mobi.galsatra.logogame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.galsatra.level.Mark;
import mobi.galsatra.level.StarProgress;
import mobi.galsatra.logoview.LogoPuzzle;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GameDriver;

/** The puzzle (mode 2), which runs when the session's game index is 2. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleGameTest extends ScreenSteps {

	private PuzzleGameScreen puzzle() {
		return (PuzzleGameScreen) game().currentMode;
	}

	/** Drags between two points of the puzzle on screen, given in the puzzle's own terms. */
	private void drag(float x1, float y1, float x2, float y2) {
		LogoPuzzle p = (LogoPuzzle) puzzle().dialog;
		float top = p.getY() + puzzle().progress;
		d.drag(p.getX() + x1, top + y1, p.getX() + x2, top + y2);
		d.frames(10);
	}

	private RectF tile(int i) {
		return ((RectF[]) get(puzzle().dialog, "tileBounds"))[i];
	}

	/** Drags tile a onto tile b. */
	private void swap(int a, int b) {
		drag(tile(a).centerX(), tile(a).centerY(), tile(b).centerX(), tile(b).centerY());
	}

	/**
	 * Tiles swap by dragging (a drag from off the tiles swaps nothing); breaking a placed tile costs
	 * a step, the last tile in place solves it, and continuing gives the level its stars and opens
	 * the next one, also after a reload.
	 */
	@Test
	public void swapTilesToSolve() {
		d = GameDriver.start(2);
		assertTrue("main menu", d.framesUntilState(5, 3000));
		idle();
		openLevelGrid();
		// the next level: the next line of world 0, or line 0 of world 1
		int col = Mark.countInColumn(0) > 1 ? 0 : 1, row = col == 0 ? 1 : 0;
		assertTrue(puzzle().screen.cells[col][row].locked);
		click(puzzle().screen.cells[0][0]);
		assertTrue("round", d.framesUntilState(251, 600));
		int[] order = (int[]) get(puzzle().dialog, "tileOrder");
		int[] before = order.clone();
		int ticks = game().pendingTicks;
		drag(3, 3, tile(0).centerX(), tile(0).centerY()); // from the frame, off every tile
		assertArrayEquals(before, order);
		assertEquals(ticks, game().pendingTicks);
		assertEquals(251, game().getState());

		int steps = 0;
		for (int i = 0; i < order.length; i++) {
			if (order[i] == i)
				continue;
			int j = 0;
			while (order[j] != i)
				j++;
			swap(j, i);
			assertEquals(i, order[i]);
			if (steps == 0 && i + 1 < order.length) {
				swap(i, i + 1); // moves a placed tile away
				assertEquals(1, game().pendingTicks);
				steps = 1;
				i = -1;
			}
		}
		assertEquals(1, puzzle().stateId);
		d.frames(100);
		click((Button2) get(puzzle(), "button")); // continue
		assertTrue("back on the grid", d.framesUntilState(21, 600));
		assertTrue(puzzle().stats.getLevel(0, 0).stars > 0);
		assertEquals(1, puzzle().stats.winCount);
		assertTrue(d.activity().getSharedPreferences("pz_progress", 0).getInt("recs_num", 0) >= 2);
		assertFalse("the next level opens", puzzle().screen.cells[col][row].locked);
		StarProgress reloaded = new StarProgress();
		assertEquals(puzzle().stats.getLevel(0, 0).stars, reloaded.getLevel(0, 0).stars);
		assertTrue(reloaded.getLevel(col, row).unlocked);
	}
}

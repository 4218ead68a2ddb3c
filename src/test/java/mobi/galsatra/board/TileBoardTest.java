package mobi.galsatra.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.galsatra.level.Mark;
import mobi.galsatra.level.StarProgress;
import mobi.galsatra.levelicon.LevelIcon;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.galsatra.logogame.PuzzleGameScreen;
import mobi.teldebex.gamelib.GameDriver;

/** The puzzle board: a won level keeps its stars and opens the next level, also after a reload. */
@RunWith(RobolectricTestRunner.class)
public class TileBoardTest {

	@Test
	public void aWinOpensTheNextLevel() {
		GameDriver d = GameDriver.start(2);
		assertTrue("main menu", d.framesUntilState(5, 3000));
		LogoGameScreen2 game = (LogoGameScreen2) d.game();
		game.setNextState(6);
		assertTrue("board", d.framesUntilState(21, 600));
		TileBoard board = (TileBoard) game.currentMode.screen;
		for (int i = 0; i < 600 && !board.isComplete(true); i++)
			d.frames(1);
		// the next level: the next line of world 0, or line 0 of world 1
		int col = Mark.countInColumn(0) > 1 ? 0 : 1, row = col == 0 ? 1 : 0;
		assertTrue(board.cells[col][row].locked);

		LevelIcon cell = board.cells[0][0];
		game.onWidgetEvent(cell, cell.getCallbackId());
		assertTrue("puzzle", d.framesUntilState(251, 600));
		PuzzleGameScreen puzzle = (PuzzleGameScreen) game.currentMode;
		puzzle.startPuzzle(); // as the logo puzzle does once it is put together
		d.frames(30);
		game.onWidgetEvent(puzzle.button, puzzle.button.getCallbackId());
		assertTrue("back on the board", d.framesUntilState(21, 600));

		assertEquals("no miss: 3 stars", 3, puzzle.stats.getLevel(0, 0).stars);
		assertFalse(board.cells[col][row].locked);
		StarProgress reloaded = new StarProgress();
		assertEquals(3, reloaded.getLevel(0, 0).stars);
		assertTrue(reloaded.getLevel(col, row).unlocked);
	}
}

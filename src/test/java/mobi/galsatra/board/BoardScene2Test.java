/*
 * The tests drive the whole game frame by frame through GameDriver. They open the board from the
 * main menu, play quiz rounds by pressing the correct option, and then read cells, stats and
 * windows. State numbers are waited on with a frame limit, and the assertion messages name what
 * each state is. Fields without accessors are read by reflection. One test writes saved progress
 * into the "qz_prg18" prefs before the game starts, so the board loads that progress.
 */
package mobi.galsatra.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.galsatra.hud.quiz.QuizHud;
import mobi.galsatra.level.ProgressBase;
import mobi.galsatra.levelicon.GameCard;
import mobi.galsatra.levelicon.LevelIcon;
import mobi.galsatra.logogame.LogoGameScreen;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GameDriver;

/** The quiz board: a won round scores its cell, opens the cells beside it and, at 36 stars, chapter 1. */
@RunWith(RobolectricTestRunner.class)
public class BoardScene2Test {
	private GameDriver d;

	private LogoGameScreen2 game() {
		return (LogoGameScreen2) d.game();
	}

	/**
	 * Starts the game, waits up to 3000 frames for the main menu, then asks for state 6 and waits
	 * for state 21 (the board). The cast assumes the current screen is a BoardScene2.
	 */
	private BoardScene2 openBoard() {
		d = GameDriver.start(1);
		assertTrue("main menu", d.framesUntilState(5, 3000));
		game().setNextState(6);
		assertTrue("board", d.framesUntilState(21, 600));
		BoardScene2 board = (BoardScene2) game().currentMode.screen;
		shown(board);
		return board;
	}

	/** Runs frames until every cell of the board is shown. */
	private void shown(BoardScene2 board) {
		// The loop stops after 600 frames even if cells are still appearing; tests that follow
		// then fail on their own assertions instead of hanging.
		for (int i = 0; i < 600 && !board.isComplete(true); i++)
			d.frames(1);
	}

	/** Plays cell (col, row), answering every set right away; returns the stage the timer ended on. */
	private int winRound(BoardScene2 board, int col, int row) {
		// The cell is pressed through its callback id, the same way a tap would reach it.
		LevelIcon cell = board.cells[col][row];
		game().onWidgetEvent(cell, cell.getCallbackId());
		LogoGameScreen quiz = (LogoGameScreen) game().currentMode;
		// Each pass waits for a set to be asked, presses the correct option and runs one frame.
		// The loop ends once currentSet reaches the number of sets.
		do {
			assertTrue("a set is asked", d.framesUntilState(151, 600));
			Button2 answer = quiz.findCorrectOption();
			game().onWidgetEvent(answer, answer.getCallbackId());
			d.frames(1);
		} while (quiz.currentSet < quiz.answerSets.length);
		// The stage is read right after the last answer and before the game leaves the round; the
		// first test uses it as the star count.
		int stage = ((QuizHud) quiz.board).getStage();
		assertTrue("back on the board", d.framesUntilState(21, 1200));
		shown(board);
		return stage;
	}

	@Test
	public void aWonRoundScoresItsCellAndOpensTheCellsBesideIt() {
		BoardScene2 board = openBoard();
		ProgressBase stats = game().currentMode.stats;
		assertFalse("the header's hint panels are up", game().hintRevealAction.isPanelIdle(false));
		assertTrue(board.cells[1][0].locked);
		assertTrue(board.cells[0][1].locked);

		// Only cell (0,0) has been scored, so the total score must equal its stars.
		int stars = winRound(board, 0, 0);
		assertTrue(stars > 0);
		assertEquals(stars, stats.getLevel(0, 0).stars);
		assertEquals(stars, stats.getScore());
		assertFalse(board.cells[1][0].locked);
		assertFalse(board.cells[0][1].locked);
		// The diagonal cell stays locked, which shows that only the cells beside the won one open.
		assertTrue(board.cells[1][1].locked);
		assertTrue(stats.getLevel(1, 0).unlocked);
	}

	/** The header's hint panel takes a tap on it: down and up go to the panel, not the board. */
	@Test
	public void aTapOnTheHeaderHintPanelIsTaken() throws Exception {
		BoardScene2 board = openBoard();
		// This QuizHud is the one in mobi.galsatra.hud, not the quiz class of the same name used
		// above.
		Field f = mobi.galsatra.hud.QuizHud.class.getDeclaredField("secondaryPanel");
		f.setAccessible(true);
		Button2 panel = (Button2) f.get(game().hintRevealAction);
		// The centre of the panel is used, so the point lies inside it whatever its size.
		float x = panel.getX() + panel.width / 2, y = panel.getY() + panel.height / 2;
		assertTrue("down", board.hit(MotionEvent.ACTION_DOWN, x, y));
		assertTrue("up", board.hit(MotionEvent.ACTION_UP, x, y));
	}

	@Test
	public void reaching36StarsOpensChapter1() {
		// saved: cell (0,0) open without stars, eleven chapter 0 cells with 3 stars and one with 2
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("qz_prg18", 0).edit();
		// Record i sits at column i % 4 and row i / 4, so records 0..12 cover rows 0 to 3. Stars:
		// 0 + eleven times 3 + 2 = 35.
		e.putInt("recs_num", 13);
		for (int i = 0; i <= 12; i++) {
			e.putInt("rec" + i + "_lX", i % 4).putInt("rec" + i + "_lY", i / 4);
			e.putInt("rec" + i + "_star", i == 0 ? 0 : i < 12 ? 3 : 2).putLong("rec" + i + "_timeCharge", 1);
		}
		e.commit();
		BoardScene2 board = openBoard();
		assertEquals(35, game().currentMode.stats.getScore());
		assertTrue(board.cells[0][4].locked);

		// Any win gives at least one star (the first test asserts this), so the total reaches 36
		// or more.
		winRound(board, 0, 0);
		assertFalse(board.cells[0][4].locked);
		assertSame("the new chapter's first cell is focused", board.cells[0][4], game().currentMode.hud);
		assertEquals("the chapter window", 9, game().uiManager.getCurrentId());
	}

	@Test
	public void theFooterCardShowsTheCarsQuizPromo() throws Exception {
		BoardScene2 board = openBoard();
		// The footer has no accessor, so it is read through reflection.
		Field f = BoardScene2.class.getDeclaredField("footer");
		f.setAccessible(true);
		GameCard footer = (GameCard) f.get(board);
		game().onWidgetEvent(footer, footer.getCallbackId());
		d.frames(1);
		assertEquals(LogoGameScreen2.cardIndexD, game().cardPos);
		assertTrue(game().cards[game().cardPos].isActive());
	}
}

package mobi.galsatra.logogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.galsatra.level.LevelState;
import mobi.galsatra.strings.AppSession;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GameDriver;

/** The quiz (mode 1), which runs when the session's game index is 1. */
@RunWith(RobolectricTestRunner.class)
public class QuizGameTest extends ScreenSteps {

	private LogoGameScreen quiz() {
		return (LogoGameScreen) game().currentMode;
	}

	private void startRound(int column, int row) {
		d = GameDriver.start(1);
		assertTrue("main menu", d.framesUntilState(5, 3000));
		idle();
		openLevelGrid();
		click(quiz().screen.cells[column][row]);
		assertTrue("round", d.framesUntilState(151, 600));
	}

	private Button2 wrongOption() {
		Button2 right = quiz().findCorrectOption();
		Button2[] options = (Button2[]) get(quiz(), "optionButtons");
		return options[options[0] == right ? 1 : 0];
	}

	/**
	 * Options: a wrong one costs a life, the right one moves to the next card; all cards right
	 * give stars, unlock the next levels and are saved in "qz_prg18". A hint answers for a charge.
	 */
	@Test
	public void optionsLivesHintsAndStars() {
		startRound(0, 0);
		click(wrongOption());
		assertEquals(1, game().pendingTicks);
		assertEquals(151, game().getState());

		int charges = game().hintReveal.getCount();
		Button2 hint = (Button2) get(game().hintRevealAction, "primaryPanel");
		click(hint);
		assertEquals(charges - 1, game().hintReveal.getCount());
		assertEquals(1, quiz().currentSet);

		while (quiz().stateId != 1) {
			d.frames(1); // the answered card leaves
			assertTrue(d.framesUntilState(151, 600));
			click(quiz().findCorrectOption());
		}
		assertTrue("back on the grid", d.framesUntilState(21, 600));
		LevelState level = quiz().stats.getLevel(0, 0);
		assertTrue(level.stars > 0);
		assertTrue(quiz().stats.getLevel(1, 0).unlocked || quiz().stats.getLevel(0, 1).unlocked);
		assertTrue(d.activity().getSharedPreferences("qz_prg18", 0).getInt("recs_num", 0) >= 2);
		assertEquals(1, quiz().stats.winCount);
	}

	/** Three wrong answers end the round, lost; so does the timer running out. */
	@Test
	public void livesAndTimer() {
		startRound(0, 0);
		for (int i = 0; i < 3; i++)
			click(wrongOption());
		assertEquals(2, quiz().stateId);
		assertEquals(1, quiz().stats.loseCount);
		d.frames(200);
		if (openWindow() != -1)
			press(2);
		assertTrue(d.framesUntilState(21, 600));

		d.frames(60);
		click(quiz().screen.cells[0][0]);
		assertTrue(d.framesUntilState(151, 600));
		Button2 timePlus = (Button2) get(game().hintTimerAction, "primaryPanel");
		int charges = game().hintTimer.getCount();
		d.frames(1000);
		click(timePlus); // the timer starts over
		assertEquals(charges - 1, game().hintTimer.getCount());
		d.frames(2000);
		assertNotEquals("time left after the time plus", 3, quiz().stateId);
		for (int i = 0; i < 2000 && quiz().stateId != 3; i++)
			d.frames(1);
		assertEquals("time up", 3, quiz().stateId);
		assertEquals(2, quiz().stats.loseCount);
	}

	/** Once two lost rounds of a level are counted, a rewarded ad skips it: the level gets full stars. */
	@Test
	public void rewardedSkip() throws InterruptedException {
		startRound(0, 0);
		AppSession.instance.adManager.loadRewarded("rewarded"); // a quiz game's session has one
		for (int round = 0; round < 3; round++) {
			if (round > 0) {
				assertTrue(d.framesUntilState(21, 600));
				d.frames(60);
				click(quiz().screen.cells[0][0]);
				assertTrue(d.framesUntilState(151, 600));
			}
			for (int i = 0; i < 3; i++)
				click(wrongOption());
		}
		assertEquals(15, openWindow()); // skip offer
		press(1);
		assertEquals(12, openWindow()); // watch an ad
		press(1);
		// The reward reaches the game through the GL view's event queue, on the view's own thread.
		for (int i = 0; i < 1000 && openWindow() != 13; i++) {
			d.frames(1);
			Thread.sleep(10);
		}
		assertEquals(13, openWindow()); // skipped
		press(1);
		assertTrue(d.framesUntilState(21, 600));
		assertEquals(3, quiz().stats.getLevel(0, 0).stars);
	}

	/** Leaving the app mid-round shows the resume window; one tap on it abandons the round once. */
	@Test
	public void resumeAfterPause() {
		startRound(0, 0);
		d.controller.pause();
		assertTrue(quiz().paused);
		assertEquals(7, openWindow());
		d.controller.resume();
		assertEquals(7, openWindow());
		d.tap(GameDriver.WIDTH / 2, GameDriver.HEIGHT / 2);
		d.frames(300);
		assertEquals(1, quiz().stats.breakCount);
		assertEquals(-1, openWindow());
		assertTrue(d.framesUntilState(21, 600));
	}
}

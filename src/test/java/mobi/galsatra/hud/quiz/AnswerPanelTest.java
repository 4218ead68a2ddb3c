/*
 * One test plays through the start of a quiz round. It reaches a round by the same route as the
 * board tests and checks the two hint panels, which are read by reflection. Frames are run until
 * the time bar drops a stage, and then time-plus is pressed. It ends by checking the timer's stage
 * and the hint charge count.
 */
package mobi.galsatra.hud.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.galsatra.levelicon.LevelIcon;
import mobi.galsatra.logogame.LogoGameScreen;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GameDriver;

/**
 * The hint buttons of a quiz round come up with it; time-plus, enabled once a time stage is lost,
 * refills the timer for a charge and disables itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerPanelTest {

	@Test
	public void timePlusComesBackWithALostStageAndRefillsTheTimer() throws Exception {
		GameDriver d = GameDriver.start(1);
		assertTrue("main menu", d.framesUntilState(5, 3000));
		LogoGameScreen2 game = (LogoGameScreen2) d.game();
		game.setNextState(6);
		assertTrue("board", d.framesUntilState(21, 600));
		LevelIcon cell = game.currentMode.screen.cells[0][0];
		for (int i = 0; i < 600 && !game.currentMode.screen.isComplete(true); i++)
			d.frames(1);
		game.onWidgetEvent(cell, cell.getCallbackId());
		assertTrue("round", d.framesUntilState(151, 600));
		LogoGameScreen quiz = (LogoGameScreen) game.currentMode;
		QuizHud timeBar = (QuizHud) quiz.board;
		// Both actions keep their button in a private field named primaryPanel.
		Button2 reveal = (Button2) get(game.hintRevealAction, "primaryPanel");
		Button2 timePlus = (Button2) get(game.hintTimerAction, "primaryPanel");
		// isPanelIdle(true) returning false is read here as the panels being up.
		assertFalse("the hint buttons are up", game.hintRevealAction.isPanelIdle(true));
		assertFalse(game.hintTimerAction.isPanelIdle(true));
		assertTrue(reveal.isEnabled());
		assertFalse("time-plus waits for a lost stage", timePlus.isEnabled());

		// Sixty frames let the bar fill up to stage 3.
		d.frames(60);
		assertEquals("the bar filled", 3, timeBar.getStage());
		// Waits up to 3000 frames for the first lost stage. If it never comes, the next assertion
		// fails.
		for (int i = 0; i < 3000 && timeBar.getStage() == 3; i++)
			d.frames(1);
		assertEquals("a stage is lost", 2, timeBar.getStage());
		assertTrue(timePlus.isEnabled());

		game.onWidgetEvent(timePlus, timePlus.getCallbackId());
		assertFalse(timePlus.isEnabled());
		// The press must take exactly one charge.
		assertEquals(game.hintTimer.getMaxCount() - 1, game.hintTimer.getCount());
		d.frames(60);
		assertEquals("the refilled time", 3, timeBar.getStage());
	}

	private static Object get(Object o, String name) throws Exception {
		// getDeclaredField only searches the object's own runtime class, so the field must be
		// declared there and not in a superclass.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}

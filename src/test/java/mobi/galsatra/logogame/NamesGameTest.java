package mobi.galsatra.logogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.galsatra.board.LevelScreen;
import mobi.galsatra.level.Mark;
import mobi.galsatra.level.MarkProgress;
import mobi.galsatra.levelicon.NameLogoIcon;
import mobi.teldebex.gamelib.GUI.SlotPanel;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;

@RunWith(RobolectricTestRunner.class)
public class NamesGameTest extends ScreenSteps {

	/**
	 * Level grid, logo picker, a round of placing the letters, the score dialog, the progress in
	 * "nm_progress", and the rate prompt offered on the 4th win.
	 */
	@Test
	public void namesRound() {
		startToMenu();
		openLevelGrid();
		pickLevel(0, 0);
		Mark mark = pickLogo().getLevelData();
		assertEquals(0, names().hud.column);
		names().stats.winCount = 3;

		placeLetters(mark.name.toUpperCase().replaceAll("[ \\-]+", ""));
		submit();
		assertEquals(1, names().stateId);
		assertTrue("scored, back in the picker", d.framesUntilState(31, 600));

		assertEquals(4, names().stats.winCount);
		assertEquals(Arrays.asList(3, 2), queuedWindows()); // score, then the rate prompt
		SharedPreferences nm = d.activity().getSharedPreferences("nm_progress", 0);
		assertEquals(4, nm.getInt("lvlWin", 0));
		assertEquals(0, nm.getInt("rec0_levCol", -1));
		assertEquals(0, nm.getInt("rec0_levRow", -1));
		assertTrue(nm.getString("rec0_levMarks", "").matches("(.*;)?" + mark.index + ":\\d+(;.*)?"));
		press(1);
		assertEquals(2, openWindow());
		press(2); // later
		assertEquals(-1, openWindow());
	}

	/** The answer check ignores spaces, '-' and case; a wrong answer is refused. */
	@Test
	public void answerCheck() {
		startToMenu();
		openLevelGrid();
		pickLevel(0, 0);
		NameLogoIcon icon = (NameLogoIcon) names().solver.cells[0][0];
		icon.getLevelData().name = "Ab-Cd e";
		click(icon);
		assertTrue(d.framesUntilState(351, 600));

		placeLetters("BACDE");
		submit();
		assertEquals(-1, names().stateId);
		assertEquals(351, game().getState());

		SlotPanel row = (SlotPanel) get(names(), "letterRow");
		for (int i = 1; i < row.getSlotCount(); i++) {
			click(row.getSlot(i)); // the letter goes back
			d.frames(20);
		}
		placeLetters("ABCDE");
		submit();
		assertEquals(1, names().stateId);
	}

	/** A logo whose atlas is missing leaves the shown logo's atlas loaded, and the next logo loads. */
	@Test
	public void aLogoWhoseAtlasIsMissing() {
		startToMenu();
		openLevelGrid();
		pickLevel(0, 0);
		Mark mark = pickLogo().getLevelData();
		String hash = mark.hash;
		mark.hash = "missing";
		names().createPanel();
		assertTrue(TextureAtlasManager.findAtlasId("Logos/" + hash) != -1);
		mark.hash = hash;
		names().createPanel();
	}

	/**
	 * score = ceil(charge% / 100 * s * dt), s = (level + letters) * 3.5 * p, dt = 0.7p / (seconds
	 * per letter) capped at 7/3, p = 1, 1.2, 1.5 for columns 0, 1, 2.
	 */
	@Test
	public void scoreByColumn() throws Exception {
		startToMenu();
		LevelScreen screen = new LevelScreen(game(), names(), (MarkProgress) names().stats);
		Method score = LevelScreen.class.getDeclaredMethod("computeScore", int.class, int.class, int.class, Mark.class);
		score.setAccessible(true);
		Mark mark = Mark.allMarks[0];
		mark.level = 2;
		mark.name = "A-B c D"; // 4 letters

		game().timestamp = 8000; // 2 s per letter
		assertEquals(4, score.invoke(screen, 0, 0, 50, mark)); // 0.5 * 21 * 0.35 = 3.675
		assertEquals(6, score.invoke(screen, 1, 0, 50, mark)); // 0.5 * 25.2 * 0.42 = 5.292
		assertEquals(9, score.invoke(screen, 2, 0, 50, mark)); // 0.5 * 31.5 * 0.525 = 8.27
		game().timestamp = 400; // fast: dt capped at 7/3
		assertEquals(25, score.invoke(screen, 0, 0, 50, mark)); // 0.5 * 21 * 7/3 = 24.5
		assertEquals(37, score.invoke(screen, 2, 0, 50, mark)); // 0.5 * 31.5 * 7/3 = 36.75
		assertEquals(3, openWindow()); // each score is shown in the stats dialog
	}
}

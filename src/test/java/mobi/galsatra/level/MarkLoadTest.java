package mobi.galsatra.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.HashSet;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.galsatra.strings.ResourceStrings;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;

@RunWith(RobolectricTestRunner.class)
public class MarkLoadTest {

	/**
	 * Logos/logos.dat loads through Mark.load into the tables each mode reads: the 36 names
	 * levels with their groups, the quiz levels and the puzzle worlds; every atlas named exists.
	 */
	@Test
	public void logosLoadIntoTheTablesOfEveryMode() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		GLView.activity = activity;
		if (GLView.random == null) GLView.random = new Random(7);
		ResourceStrings.loadStrings(activity);

		Mark.load();

		for (Mark m : Mark.allMarks) {
			assertNotNull("land of " + m.name, m.land);
			assertNotNull(m.hash, GameUtils.loadBytes("Logos/" + m.hash + ".ajp", 0));
		}

		// names mode: MarkProgress's 3 x 12 levels, each with full groups of four marks
		for (int c = 0; c < 3; c++) {
			for (int r = 0; r < 12; r++) {
				int[] ids = Mark.groupAtlasIds(c, r);
				assertTrue(ids.length >= 4);
				HashSet<Integer> distinct = new HashSet<>();
				for (int id : ids) distinct.add(id);
				assertEquals(ids.length, distinct.size());
				assertTrue(GroupLayout.getGroups(c, r).length <= 4);
			}
		}
		for (int g = 0; g * 4 < Mark.allMarks.length; g++) {
			assertNotNull(GameUtils.loadBytes(String.format("Logos/Groups/%02d.ajp", g), 0));
		}

		// quiz mode: whole rows of BoardGame.columnCount levels, each answering every column
		assertEquals(0, Mark.columns % BoardGame.columnCount);
		for (int level = 0; level < Mark.columns; level++) {
			for (int col = 0; col < BoardGame.columnCount; col++) {
				int n = (col == 3 && level > Mark.columns / 2) ? 6 : BoardGame.slotCounts[col];
				Mark[][] sets = Mark.pickLevelMarks(col, level, n);
				assertTrue(sets.length > 0);
				for (Mark[] set : sets) {
					for (Mark m : set) assertNotNull(m);
				}
			}
		}

		// puzzle mode: every world has levels, each a mark
		assertTrue(Mark.rowCount > 0);
		for (int w = 0; w < Mark.rowCount; w++) {
			assertTrue(Mark.countInColumn(w) > 0);
			for (int l = 0; l < Mark.countInColumn(w); l++) {
				assertNotNull(Mark.markAt(w, l));
			}
		}
	}
}

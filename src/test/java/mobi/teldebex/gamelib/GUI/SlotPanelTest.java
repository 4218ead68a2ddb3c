package mobi.teldebex.gamelib.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.galsatra.logogame.DrawableResIds;
import mobi.teldebex.gamelib.GLView;

@RunWith(RobolectricTestRunner.class)
public class SlotPanelTest {
    /** callback ids the panels sent to their host */
    private final ArrayList<Integer> clicks = new ArrayList<>();
    private final WidgetListener host = new WidgetListener() {
        @Override
        public void onWidgetEvent(Widget source, int eventId) {
            clicks.add(eventId);
        }
    };
    /** the shuffled letter tiles (WordGameScreen.answerRow) */
    private SlotPanel letters;
    /** the title slot and the answer cells (WordGameScreen.letterRow) */
    private SlotPanel answer;
    private PageTransition[] tiles;

    /** Built as WordGameScreen builds the rows of its first column. */
    @Before
    public void setUp() {
        GuiTestEnv.setUp();
        PageTransition.configure(1, true, 200);
        SlotPanel.configure("Gui/btnsIcons", 7, 16777215, 16777120, 13421697, -3092225, -5789748, -16777216,
                -6250336, -12521408);
        float centerX = GLView.viewWidth / 2f;
        letters = SlotPanel.createLabel(host, "ABC", 4, DrawableResIds.btn3, 1, null).tintAll(1001)
                .setOrigin(centerX, GLView.viewHeight);
        answer = SlotPanel.createButton(host, "ABC", true, DrawableResIds.btn3, 1, null).tintAll(1000)
                .setOrigin(centerX, GLView.viewHeight - SlotPanel.computeSpacing(1));
        letters.show(false);
        answer.show(true);
        answer.getSlot(0).setEnabled(true);
        tiles = new PageTransition[answer.getCapacity()];
        for (int t = 1; t < answer.getSlotCount(); t++) {
            tiles[t] = new PageTransition(answer, letters, answer.getSlot(t));
        }
        frames(40);
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            letters.setStyleAll(16);
            answer.setStyleAll(16);
            for (PageTransition tile : tiles) {
                if (tile != null) {
                    tile.update(16);
                }
            }
        }
    }

    /** Taps the middle of a slot; returns the callback id the host heard, or -1. */
    private int tap(SlotPanel panel, int index) {
        clicks.clear();
        PointF c = panel.getSlotCenter(index);
        panel.handleTouch(MotionEvent.ACTION_DOWN, c.x, c.y);
        panel.handleTouch(MotionEvent.ACTION_UP, c.x, c.y);
        return clicks.isEmpty() ? -1 : clicks.get(clicks.size() - 1);
    }

    @Test
    public void tileMovesIntoFirstEmptyAnswerSlotAndBack() {
        assertEquals(1, answer.findEmptySlot());
        assertEquals(-1, tap(answer, 1)); // an empty answer cell takes no click
        Button2 tile = letters.getSlot(2);
        Object letter = tile.getUserData();

        // WordGameScreen.onWidgetClick, id 1001: the tile goes to the first empty cell
        assertEquals(1001, tap(letters, 2));
        assertTrue(tiles[answer.findEmptySlot()].begin(tile));
        frames(30);
        assertSame(tile, answer.getSlot(1).getUserData());
        assertEquals(2, answer.findEmptySlot());
        assertEquals(0, tile.getState());

        // id 1000 from a filled cell: its tile goes back to the letters
        assertEquals(1000, tap(answer, 1));
        assertTrue(tiles[1].advance());
        frames(30);
        assertNull(answer.getSlot(1).getUserData());
        assertEquals(1, answer.findEmptySlot());
        assertEquals(50, tile.getState());
        assertEquals(letter, tile.getUserData());
    }

    /** show presents the slots and hide dismisses them. */
    @Test
    public void showPresentsAndHideDismisses() {
        assertTrue(answer.getSlot(1).isShown());
        answer.hide(true);
        frames(30);
        assertFalse(answer.getSlot(1).isShown());
    }
}

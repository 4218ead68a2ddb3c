/*
 * Tests RechargeTimer: consume spends charges, addProgress feeds in milliseconds that refill them,
 * and a second instance under the same key reads the saved state back.
 */
package mobi.galsatra.strings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeTimerTest {

	@Before
	public void setUp() {
		AppSession.activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Charges are used until none is left, and one comes back per period up to the maximum. */
	@Test
	public void chargesAreUsedUpAndRefillOnePerPeriodUpToTheMaximum() {
		RechargeTimer t = new RechargeTimer(2, 10, "hintTest");
		assertEquals(2, t.getCount());
		assertNull("no time runs while full", t.getTimeLeft());

		assertTrue(t.consume());
		assertTrue(t.consume());
		assertFalse("none left", t.consume());
		assertFalse(t.hasCapacity());
		// Two charges used with a 10 s period: the first returns in 10 s, the second in 20 s.
		assertArrayEquals(new String[] {"00:10", "00:20"}, t.getTimeLeft());

		// 9500 ms is short of one period, so the count stays 0 and elapsed shows 9 whole seconds.
		t.addProgress(9500);
		assertEquals(0, t.getCount());
		assertEquals(9, t.getElapsedSec());
		t.addProgress(500);
		assertEquals(1, t.getCount());
		assertTrue(t.hasCapacity());
		assertEquals(0, t.getElapsedSec());

		// 25000 ms is two and a half periods, but the count stops at the maximum of 2.
		t.addProgress(25000);
		assertEquals("never above the maximum", 2, t.getCount());
		t.consume();
		assertEquals("time towards the next charge starts after the use", 0, t.getElapsedSec());
	}

	/** The count and the time towards the next charge survive a new instance with the same key. */
	@Test
	public void stateIsKeptUnderTheKey() {
		RechargeTimer t = new RechargeTimer(5, 60, "hintTest");
		t.consume();
		t.consume();
		// After 3000 ms of the 60 s period, the count is 5 - 2 = 3 and elapsed is 3 s.
		t.addProgress(3000);

		RechargeTimer again = new RechargeTimer(5, 60, "hintTest");
		assertEquals(3, again.getCount());
		assertEquals(3, again.getElapsedSec());
		assertEquals(5, new RechargeTimer(5, 60, "otherKey").getCount());
	}
}

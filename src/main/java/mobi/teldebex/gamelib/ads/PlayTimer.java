/*
 * Keeps process-wide timers saved in the "timer" preferences: a global clock built from
 * SystemClock.elapsedRealtime that carries on across launches and reboots, plus two play-time
 * counters. loadTimes must run first because it opens the preferences; until then saveTimes does
 * nothing. A frame loop then calls advanceTime with each delta. That grows the counters, moves the
 * clock by measured real time, saves every 10000 ms of deltas and fires the tick listener once per
 * 60000 ms.
 */
package mobi.teldebex.gamelib.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

public class PlayTimer {
	private static boolean paused = false;
	private static long statRealTime = 0;
	private static long statGameTime = 0;

	private static TickListener tickListener;

	/**
	 * Global clock in ms, and the elapsedRealtime reading it was last synced to; both are saved so
	 * the next load can measure the gap.
	 */
	private static long timeGlobal = 0;
	private static long elapsedLast = 0;

	private static boolean initialized = false;
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor prefsEditor;

	/**
	 * Deltas summed since the last periodic save, and ms left before the next tick callback.
	 */
	private static int saveTicks = 0;
	private static int tmrTicks = 0;

	public static void loadTimes(Activity context) {
		if(!initialized) {
			prefs = context.getSharedPreferences("timer", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
			initialized = true;
		}

		long newElapsed = SystemClock.elapsedRealtime();
		timeGlobal = prefs.getLong("globTm", 0);
		statRealTime = prefs.getLong("statRTm", 0);
		statGameTime = prefs.getLong("statGTm", 0);
		// With no saved reading the current one is used, so the gap is zero. Example: saved
		// 500000, now 20000 after a reboot; the reading went backwards, so only the 20000 ms since
		// boot are added.
		elapsedLast = prefs.getLong("lastElMSec", newElapsed);
		// elapsed time restarts after a reboot
		if(newElapsed >= elapsedLast)
			timeGlobal += newElapsed - elapsedLast;
		else
			timeGlobal += newElapsed;
		elapsedLast = newElapsed;
		saveTimes();
	}

	public static boolean isPaused() {
		return paused;
	}

	public static void setPaused(boolean isPause) {
		paused = isPause;
	}

	/**
	 * Credits both play counters and saves at once; the global clock is not moved.
	 */
	public static void addPlayTime(long addMSec) {
		statRealTime += addMSec;
		statGameTime += addMSec;
		saveTimes();
	}

	public static void setTickListener(TickListener listener) {
		tickListener = listener;
	}

	/**
	 * Returns the global clock after syncing it to elapsedRealtime; deltaMSec drives only the
	 * counters, the save interval and the tick timer.
	 */
	public static long advanceTime(int deltaMSec) {
		statRealTime += deltaMSec;
		statGameTime += deltaMSec;

		if(paused) {
		}

		long realTime = SystemClock.elapsedRealtime();
		timeGlobal += realTime - elapsedLast;
		elapsedLast = realTime;

		saveTicks += deltaMSec;
		// The remainder carries over: with 16 ms deltas a save happens on every 625th call.
		if(saveTicks >= 10000) {
			saveTicks -= 10000;
			saveTimes();
		}

		if(tickListener != null) {
			// tmrTicks starts at 0, so the first call after a listener is set fires at once.
			if(tmrTicks <= 0) {
				tmrTicks += 60000;
				tickListener.onTick();
			}
			tmrTicks -= deltaMSec;
		}

		return timeGlobal;
	}

	public static long getGlobalTime() {
		return timeGlobal;
	}

	public static long getGlobalSeconds() {
		return timeGlobal / 1000;
	}

	public static long getStatGameTime() {
		return statGameTime;
	}

	public static void saveTimes() {
		// No-op until loadTimes has opened the preferences.
		if(prefsEditor == null)
			return;

		prefsEditor.putLong("globTm", timeGlobal);
		prefsEditor.putLong("lastElMSec", elapsedLast);
		prefsEditor.putLong("statRTm", statRealTime);
		prefsEditor.putLong("statGTm", statGameTime);
		prefsEditor.commit();
	}
}

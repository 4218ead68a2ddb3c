package mobi.galsatra.strings;

import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Charges that refill one per period up to a maximum, for example hints. The count and the time
 * towards the next charge are kept in the "settings" prefs under the timer's key.
 */
public class RechargeTimer {

	private final int maxCount;
	private final int periodMs;
	private final String prefKey;
	private final SharedPreferences prefs;

	private int count;
	private int progressMs;

	public RechargeTimer(int maxCount, int rechargeSec, String prefKey) {
		this.maxCount = maxCount;
		this.periodMs = rechargeSec * 1000;
		this.prefKey = prefKey;
		prefs = AppSession.activity.getSharedPreferences("settings", 0);
		count = prefs.getInt(prefKey, maxCount);
		progressMs = prefs.getInt(prefKey + "Ms", 0);
	}

	/**
	 * Moves the time on; each full period gives one charge until the maximum, where the time stops.
	 */
	public void addProgress(int ms) {
		if (count >= maxCount)
			return;
		int sec = getElapsedSec();
		int oldCount = count;
		progressMs += ms;
		while (progressMs >= periodMs && count < maxCount) {
			progressMs -= periodMs;
			count++;
		}
		if (count >= maxCount)
			progressMs = 0;
		if (count != oldCount || sec != getElapsedSec())
			save();
	}

	public int getCount() {
		return count;
	}

	public int getMaxCount() {
		return maxCount;
	}

	/**
	 * Whole seconds passed towards the next charge.
	 */
	public int getElapsedSec() {
		return progressMs / 1000;
	}

	/**
	 * {time to the next charge, time until full} as mm:ss, or null when full.
	 */
	public String[] getTimeLeft() {
		if (count >= maxCount)
			return null;
		int next = periodMs - progressMs;
		int full = next + (maxCount - count - 1) * periodMs;
		return new String[] {formatTime(next), formatTime(full)};
	}

	/**
	 * True while a charge is there to use.
	 */
	public boolean hasCapacity() {
		return count > 0;
	}

	/**
	 * Takes one charge; false when none is left.
	 */
	public boolean consume() {
		if (count <= 0)
			return false;
		count--;
		save();
		return true;
	}

	private static String formatTime(int ms) {
		int sec = (ms + 999) / 1000;
		return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
	}

	private void save() {
		prefs.edit().putInt(prefKey, count).putInt(prefKey + "Ms", progressMs).apply();
	}
}

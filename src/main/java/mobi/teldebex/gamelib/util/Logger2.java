/*
 * Logs to LogCat and also keeps recent lines in logBuffer, each numbered from one shared counter.
 * Every level method calls appendLog before Log, so that tagPrefix can read the number the current
 * thread has just used.
 */
package mobi.teldebex.gamelib.util;

import android.util.Log;

/**
 * This class is used to log events. It currently logs using Android's LogCat
 * service.
 * 
 */
public final class Logger2
{
	public static final StringBuilder logBuffer = new StringBuilder();
	private static int counter = 0;
	private static final ThreadLocal<Integer> lastCounter = new ThreadLocal<Integer>();
	private static boolean useSequence = false;
	private static String prefix = "";

	public static void configure(String pfx, boolean sequence)
	{
		// A null prefix leaves both settings unchanged.
		if (pfx == null)
			return;
		useSequence = sequence;
		prefix = pfx;
	}

	public static void debug(String tag, String message)
	{
		appendLog('D', tag, message);
		Log.d(tagPrefix() + tag, message);
	}

	public static void info(String tag, String message)
	{
		appendLog('I', tag, message);
		Log.i(tagPrefix() + tag, message);
	}

	public static void verbose(String tag, String message)
	{
		appendLog('V', tag, message);
		Log.v(tagPrefix() + tag, message);
	}

	public static void warn(String tag, String message)
	{
		appendLog('W', tag, message);
		Log.w(tagPrefix() + tag, message);
	}

	public static void error(String tag, String message)
	{
		appendLog('E', tag, message);
		Log.e(tagPrefix() + tag, message);
	}

	public static void errorWithThrowable(String tag, String message,
			Throwable throwable)
	{
		appendLog('E', tag, message + "_" + stackTraceOf(throwable));
		Log.e(tagPrefix() + tag, message, throwable);
	}

	public static String stackTraceOf(Throwable throwable)
	{
		return Log.getStackTraceString(throwable);
	}

	private static void appendLog(char flag, String tag, String msg)
	{
		StringBuilder sb = new StringBuilder();
		int seq;
		synchronized (logBuffer)
		{
			seq = counter++;
		}
		// Stored per thread, so a log from another thread cannot change the number this thread
		// puts in its tag; for seq 41 the tag gets "_00042_".
		lastCounter.set(seq + 1);
		// A line reads like "E_12_Msc_text".
		sb.append(flag).append('_').append(seq).append('_').append(tag)
				.append('_').append(msg).append('\n');

		synchronized (logBuffer)
		{
			// Past 10000 characters the oldest 5000 are dropped, which may cut a line in the
			// middle.
			if (logBuffer.length() > 10000)
			{
				logBuffer.delete(0, 5000);
			}
			logBuffer.append(sb);
		}
	}

	private static String tagPrefix()
	{
		return prefix + (useSequence
				? String.format("_%05d_", lastCounter.get())
				: "");
	}
}

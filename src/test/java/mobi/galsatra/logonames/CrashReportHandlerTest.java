package mobi.galsatra.logonames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.teldebex.gamelib.GameDriver;
import mobi.teldebex.gamelib.util.Logger2;

@RunWith(RobolectricTestRunner.class)
public class CrashReportHandlerTest {

	/** The app's start puts the log handler in front of ACRA's. */
	@Test
	public void appStartInstallsTheHandlerBeforeAcras() {
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(h instanceof CrashReportHandler);
		assertSame(RuntimeEnvironment.getApplication(), ((CrashReportHandler) h).app);
		// Each test's app start wraps the handler it finds; ACRA (initialised once per JVM) is last.
		while (h instanceof CrashReportHandler)
			h = ((CrashReportHandler) h).defaultHandler;
		assertSame(ACRA.getErrorReporter(), h);
	}

	/** A crash adds the log as "ALLLOGS" and goes on to the handler given at construction. */
	@Test
	public void crashAddsTheLogAndHandsOnTheSameThreadAndException() {
		Logger2.error("test", "before the crash");
		Thread[] seenThread = new Thread[1];
		Throwable[] seenError = new Throwable[1];
		CrashReportHandler handler = new CrashReportHandler((LogoNamesApp) RuntimeEnvironment.getApplication(),
				(t, e) -> { seenThread[0] = t; seenError[0] = e; });
		Thread thread = new Thread("crashing");
		RuntimeException error = new RuntimeException("boom");

		handler.uncaughtException(thread, error);

		assertEquals(Logger2.logBuffer.toString(), ACRA.getErrorReporter().getCustomData("ALLLOGS"));
		assertTrue(ACRA.getErrorReporter().getCustomData("ALLLOGS").contains("before the crash"));
		assertSame(thread, seenThread[0]);
		assertSame(error, seenError[0]);
	}

	/**
	 * A crash through the installed handlers: ACRA saves the report and tries to send it; the send
	 * fails inside ACRA (the formUri is a placeholder), no error leaves its sending thread, the
	 * report stays for the next start, and ACRA then ends the process.
	 */
	@Test
	public void crashReportSendingFailsInsideAcraAndKeepsTheReport()
			throws ReflectiveOperationException, InterruptedException {
		Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> escaped = new CopyOnWriteArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			if (t.getClass().getName().equals("org.acra.SendWorker"))
				escaped.add(e);
		});
		int[] exit = { -1 };
		SecurityManager old = GameDriver.trapExit(status -> exit[0] = status);
		try {
			installed.uncaughtException(new Thread("crashing"), new RuntimeException("boom"));
			for (int i = 0; i < 300 && exit[0] == -1; i++)
				Thread.sleep(100);
		} finally {
			System.setSecurityManager(old);
			Thread.setDefaultUncaughtExceptionHandler(installed);
		}
		assertEquals(10, exit[0]);
		assertEquals(List.of(), escaped);
		Field context = ErrorReporter.class.getDeclaredField("mContext");
		context.setAccessible(true);
		String[] files = ((Context) context.get(ACRA.getErrorReporter())).getFilesDir().list();
		assertTrue(Arrays.stream(files).anyMatch(name -> name.endsWith("-approved.stacktrace")));
	}
}

package mobi.galsatra.logonames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}

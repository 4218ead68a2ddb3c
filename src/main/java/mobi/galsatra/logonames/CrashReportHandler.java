/*
 * Uncaught-exception handler that attaches the whole Logger2 buffer to the ACRA report as custom
 * data named ALLLOGS. It then passes the thread and exception unchanged to the handler it wraps.
 */
package mobi.galsatra.logonames;

import mobi.teldebex.gamelib.util.Logger2;

import org.acra.ACRA;

class CrashReportHandler implements Thread.UncaughtExceptionHandler {
	final LogoNamesApp app;
	final Thread.UncaughtExceptionHandler defaultHandler;

	CrashReportHandler(LogoNamesApp app, Thread.UncaughtExceptionHandler defaultHandler) {
		this.app = app;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ACRA.getErrorReporter().putCustomData("ALLLOGS", Logger2.logBuffer.toString());
		defaultHandler.uncaughtException(thread, ex);
	}
}

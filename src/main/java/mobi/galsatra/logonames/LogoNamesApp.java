/*
 * Application subclass that configures ACRA through the class annotation. On creation it wraps the
 * current default uncaught-exception handler, so the Logger2 log buffer is attached to each crash
 * report before the wrapped handler runs.
 */
package mobi.galsatra.logonames;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;

/**
 * CUSTOM_DATA in the report fields carries the ALLLOGS entry added by CrashReportHandler. The
 * three named preference files are reported alongside SHARED_PREFERENCES.
 */
@org.acra.annotation.ReportsCrashes(resToastText = R.string.crash_toast_text,
		mode = ReportingInteractionMode.TOAST,
        formUri = "https://crash-reports.example/crash/report.php",
        forceCloseDialogAfterToast = false,
        customReportContent = {
				ReportField.REPORT_ID,
                ReportField.APP_VERSION_CODE,
                ReportField.APP_VERSION_NAME,
                ReportField.PACKAGE_NAME,
                ReportField.PHONE_MODEL,
                ReportField.ANDROID_VERSION,
                ReportField.BRAND,
                ReportField.PRODUCT,
                ReportField.TOTAL_MEM_SIZE,
                ReportField.AVAILABLE_MEM_SIZE,
                ReportField.CUSTOM_DATA,
                ReportField.STACK_TRACE,
                ReportField.USER_APP_START_DATE,
                ReportField.USER_CRASH_DATE,
                ReportField.USER_IP,
                ReportField.INSTALLATION_ID,
                ReportField.SHARED_PREFERENCES
        },
        additionalSharedPreferences = {
                "stats",
                "nm_progress",
                "settings",
                }
)
public class LogoNamesApp extends Application {
	
	@Override
	public void onCreate() {
		
		// The following line triggers the initialization of ACRA
		ACRA.init(this);
		ACRA.getErrorReporter();
	    // Reading the default after ACRA.init makes whichever handler init left installed the
	    // delegate, so the wrapper runs first and then defers to it.
	    Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
	    Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this, old));
		ACRA.getErrorReporter().checkReportsOnApplicationStart();
		
		super.onCreate();
	}

}

/*
 * Handles uncaught exceptions. When the application instance and its component both exist, it logs
 * the exception and records a crash event, ignoring any failure from that recording. In every case
 * the exception is then passed to the default handler captured when this object was built.
 */
package com.amazon.comppai.diagnostics;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.di.ApplicationComponent;
import com.amazon.comppai.utils.LogUtils;

/**
 * A catch-all crash reporter, which reports any uncaught exception when the application component
 * is available and then hands it to the previous default handler.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReporter() {
        // Captured once here, so a default handler installed after construction is not the one
        // delegated to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        ComppaiApplication application = ComppaiApplication.getInstance();

        if(null != application && null != application.getAppComponent()) {
            ApplicationComponent component = application.getAppComponent();
            MetricsRecorder metricsRecorder = component.getPreferenceStore();
            component.getEventBus();
            LogUtils.logException("UncaughtExceptionInterceptor", "The app has crashed due to an exception", exception);
            // Swallowing recording failures ensures the exception still reaches the default
            // handler below.
            try {
                metricsRecorder.recordEvent("CrashDetector", "AppCrashDetected");
            } catch (Throwable innerException) {
                // Ignore any exception.
            }
            defaultHandler.uncaughtException(thread, exception);
        } else {
            defaultHandler.uncaughtException(thread, exception);
        }
    }
}

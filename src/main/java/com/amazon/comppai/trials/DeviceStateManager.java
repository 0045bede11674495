/*
 * Reports the app version, device serial number and access token to Trials through
 * AppVersionReporter on the network executor. The report is gated by a resource flag read once
 * when the class loads and by whether a user is signed in at the time of the call. Everything
 * after the gate runs off the caller's thread, and any exception there is logged and dropped.
 */
package com.amazon.comppai.trials;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.OSUtils;
import com.amazon.comppai.utils.ResourceUtils;

import com.amazon.delta.trials.intentlib.AppVersionReporter;

import java.util.Locale;

public class DeviceStateManager {

    /**
     * Static, so the flag is read once per process when the class loads.
     */
    private static final boolean shouldReport =
            ResourceUtils.getBoolean(R.bool.should_report_app_version_to_trials);

    private final AuthManager authManager;
    private final AppExecutors executors;

    public DeviceStateManager(final AuthManager authManager,
                              final AppExecutors executors) {
        this.authManager = authManager;
        this.executors = executors;
    }

    /**
     * Report app version to Trials if the app is configured to and a user is signed in.
     */
    public void reportAppVersion() {
        if (shouldReport && authManager.isCurrentUserSignedIn()) {
            // The token and serial lookups run on the network executor, so the calling thread does
            // not wait on them.
            executors.networkIO().execute(() -> {
                try {
                    final String appVersion = ComppaiApplication.getInstance().getVersionName();
                    final String appSerial = ComppaiApplication.getInstance().getDeviceSerialNumber();
                    final String token = authManager.getAccessToken();

                    LogUtils.logDebug("TrialsReportHelper",
                            String.format(Locale.US, "Reporting appVersion %s for app %s", appVersion, appSerial));

                    // Platform is FireOS on ADM devices and Android on all others.
                    AppVersionReporter.reportAppVersion(appVersion, token, appSerial,
                            ResourceUtils.getString(R.string.program_name),
                            OSUtils.isAdmDevice() ? AppVersionReporter.Platform.FireOS : AppVersionReporter.Platform.Android,
                            ResourceUtils.getString(R.string.app_device_type));
                } catch (final Exception e) {
                    // Failures are only logged; nothing is retried or reported back to the caller.
                    LogUtils.logException("TrialsReportHelper", "Failed to report app version to Trials", e);
                }
            });
        }
    }
}

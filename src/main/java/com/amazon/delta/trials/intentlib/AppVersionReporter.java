package com.amazon.delta.trials.intentlib;

import android.util.Log;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends app version reports; the result is only logged, never returned.
 */
public class AppVersionReporter {

    public enum Platform {
        iOS,
        Android,
        FireOS
    }

    /**
     * Reports the app version to the Trials service. The request is sent in the background
     * and no information is returned from this call.
     *
     * @param appVersion the app version to report
     * @param accountDirectedId sent as the access token of the request
     * @param deviceSerialNumber the device serial number (DSN)
     * @param programName the program name
     * @param platform the platform
     * @param deviceTypeSimaCode the device type
     */
    public static void reportAppVersion(final String appVersion,
                                        final String accountDirectedId,
                                        final String deviceSerialNumber,
                                        final String programName,
                                        final Platform platform,
                                        final String deviceTypeSimaCode) {
        // Every value is sent as a request header, not in the body; platform is sent as the enum
        // constant's name.
        String uri = "https://service.example/reportAppVersion";
        HttpsURLConnection conn = openConnection2(uri);
        // If the connection cannot be made, the report is dropped with only a log entry.
        if (conn != null) {
            conn.setRequestProperty("appVersion", appVersion);
            conn.setRequestProperty("x-amz-access-token", accountDirectedId);
            conn.setRequestProperty("dsn", deviceSerialNumber);
            conn.setRequestProperty("programName", programName);
            conn.setRequestProperty("platform", platform.name());
            conn.setRequestProperty("deviceType", deviceTypeSimaCode);

            Log.i("ReportAppVersion", String.format("Making report app version call for DSN %s", deviceSerialNumber));
            // Sending runs on a background task, so this method returns before any reply.
            new ReportAppVersionTask().execute(conn);
        }
    }

    /**
     * Returns null when opening fails; callers must check for it.
     */
    private static HttpsURLConnection openConnection2(String uri) {
        HttpsURLConnection conn = null;
        try {
            conn = (HttpsURLConnection) new URL(uri).openConnection();
            conn.setRequestMethod("POST");
        } catch (IOException e) {
            Log.e("ReportAppVersion", String.format("Exception on creating HttpsURLConnection for %s", uri), e);
        }
        return conn;
    }
}

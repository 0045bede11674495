package com.amazon.comppai.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Locale;

public class OSUtils {

    /**
     * Cached result of the ADM class lookup; null means not yet checked, and the lookup then runs
     * at most once per process unless two threads race on the first call.
     */
    private static Boolean admAvailable = null;
    /**
     * Cached result of the memory class check; null means not yet computed.
     */
    private static Boolean lowMemoryDevice = null;

    public static boolean isAdmUnavailable() {
        return !isAdmAvailable();
    }

    /**
     * Only a missing services package counts as an error here, so other non-success codes such as
     * an outdated version still return false.
     */
    public static boolean hasPlayServicesError() {
        // 1 is ConnectionResult.SERVICE_MISSING
        return getPlayServicesStatus() == 1;
    }

    /**
     * Returns true only on SUCCESS; on any other status it records the unavailable metric, shows the
     * resolution UI and returns false.
     */
    public static boolean checkPlayServices(Context context) {
        // Check that Google Play services is available
        boolean checkPlayServicesSucceeded = true;
        int playServicesStatus = getPlayServicesStatus();
        // 0 is ConnectionResult.SUCCESS
        if(playServicesStatus != 0) {
            ComppaiApplication.getInstance().getAppComponent().getLocalCache().recordPlayServicesUnavailable();
            GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
            if(context instanceof Activity) {
                // An Activity gets a dialog bound to it with request code 980; a plain Context
                // cannot host a dialog, so it gets the notification form instead.
                Dialog dialog = instance.getErrorDialog((Activity)context, playServicesStatus, 980);
                dialog.show();
            } else {
                instance.showErrorNotification(context, playServicesStatus);
            }
            checkPlayServicesSucceeded = false;
            LogUtils.logError("OSUtils", "Google Play Services unavailable. Result code: " + playServicesStatus);
        }
        return checkPlayServicesSucceeded;
    }

    /**
     * Always checks against the application instance, never the caller's context, so the result
     * does not depend on which screen asks.
     */
    private static int getPlayServicesStatus() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ComppaiApplication.getInstance());
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openAppSettings(Context context) {
        LogUtils.logInfo("OSUtils", "Attempting to open Application Settings");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" scheme URI selects this app's details page rather than the general
        // settings list.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // Check that intent can be resolved in the external context
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.could_not_open_app_settings, Toast.LENGTH_SHORT).show();
            LogUtils.logError("OSUtils", "No activity available for: " + intent.getAction());
        }
    }

    /**
     * Opens the system notification settings screen for this app, falling back to the
     * application settings screen
     * @param context the Context we want to open Settings from
     */
    public static void openAppNotificationSettings(Context context) {
        LogUtils.logInfo("OSUtils", "Attempting to open Application Notification Settings");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // Both the package name and the uid extras are supplied for the notification settings
        // screen.
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        // Check that intent can be resolved in the external context
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            LogUtils.logError("OSUtils", "No activity available for: " + intent.getAction());
            // Falls back to the details page, which shows its own toast if that also cannot be
            // opened.
            openAppSettings(context);
        }
    }

    /**
     * Opens the url in the user's system browser
     * @param context the Context we want to start the browser from
     * @param url to open
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Avoids an ActivityNotFoundException when no browser or handler is installed for the URL.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            LogUtils.logError("OSUtils", String.format(Locale.US, "Tried to open url %s but no browser was found", url));
            Toast.makeText(context, R.string.error_no_browser_message,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isAdmAvailable() {
        if(admAvailable == null) {
            try {
                // Presence of the ADM class on the classpath is the only test; nothing is
                // instantiated.
                Class.forName("com.amazon.device.messaging.ADM");
                admAvailable = true;
                LogUtils.logDebug("OSUtils","ADM is available on this device");
            } catch(ClassNotFoundException cnfe) {
                LogUtils.logDebug("OSUtils","ADM is not available on this device");
                admAvailable = false;
            }
        }
        return admAvailable;
    }

    public static boolean isAdmDevice() {
        return isAdmAvailable();
    }



    /**
     * Reads one dotted component: drops everything from the first underscore, then strips
     * non-digits, so "3_beta" gives 3 and "2b" gives 2. Null, no digits, or a value too large for
     * int gives 0.
     */
    private static int parseVersionComponent(String version) {
        int result = 0;
        if(version != null) {
            if (version.contains("_")) {
                version = version.substring(0, version.indexOf("_"));
            }
            String filteredVersion = version.replaceAll("[^\\d]", "");
            try {
                result = Integer.parseInt(filteredVersion);
            } catch (NumberFormatException nfe) {}
        }
        return result;
    }

    private static boolean isNullOrEmpty(String s) {
        return (s == null || s.isEmpty());
    }

    /**
     * Checks if the first version is older than the second one, comparing at most three
     * numeric components. Examples:
     * <br/>
     * Min: 1.0.0, Current: 1.0.1, Result: true
     * <br/>
     * Min: 1.1, Current: 1.0.0, Result: false
     * <br/>
     * Min: 1.0.5, Current: 5.0.0, Result: true
     * @param minimum the version expected to be older; an empty value counts as older
     * @param current the version to compare against; an empty value gives false
     * @return boolean value indicating if the minimum version is older than the current version
     */
    public static boolean isVersionOlder(String minimum, String current) {
        boolean result = false;
        if(isNullOrEmpty(minimum)) {
            result = true;
        } else if(!isNullOrEmpty(current)) {
            String[] minParts = minimum.split("\\.");
            String[] currentParts = current.split("\\.");
            int maxPartCount = Math.max(minParts.length, currentParts.length);
            for(int partNumber = 0; partNumber < maxPartCount && partNumber < 3; partNumber++) {
                // A missing component counts as 0, so "1.1" and "1.1.0" are equal.
                int minimumComponent = partNumber < minParts.length ? parseVersionComponent(minParts[partNumber]) : 0;
                int currentComponent = partNumber < currentParts.length ? parseVersionComponent(currentParts[partNumber]) : 0;
                // if the two inputs are different, check which one is greater
                if(minimumComponent != currentComponent) {
                    // The first differing component decides; equal versions fall through and give
                    // false.
                    result = minimumComponent < currentComponent;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean isLowMemoryDevice() {
        if (lowMemoryDevice == null) {
            int memoryClass = getMemoryClass2();
            // Devices whose per-app heap class is under 150 MB count as low memory.
            lowMemoryDevice = memoryClass < 150;
            LogUtils.logDebug("OSUtils", "memoryClass = " + memoryClass);
        }
        return lowMemoryDevice;
    }

    public static int getMemoryClass2() {
        ActivityManager am = (ActivityManager) ComppaiApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        return am.getMemoryClass();
    }
}

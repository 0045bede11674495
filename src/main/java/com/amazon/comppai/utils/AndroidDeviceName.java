/*
 * Static helpers, never instantiated, that build this phone's names once when the class loads and
 * also read the app version, the secure id and a camera's identity line.
 */
package com.amazon.comppai.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.amazon.whisperjoin.provisioning.identity.DeviceDetails;

/**
 * Names of this phone and of the installed app, as reported to the service and in metrics.
 */
public final class AndroidDeviceName {

    /**
     * The phone's model as the maker names it, e.g. "Pixel 3".
     */
    public static final String DEVICE_MODEL_ID = Build.MODEL;

    /**
     * A friendly name for this phone, e.g. "Google Pixel 3"; the maker is left out when the model
     * already starts with it.
     */
    public static final String DEVICE_NAME = friendlyName(Build.MANUFACTURER, Build.MODEL);

    private AndroidDeviceName() {
    }

    static String friendlyName(String manufacturer, String model) {
        // With no model, the manufacturer is used alone, or an empty string if it is null too.
        if (model == null || model.isEmpty()) {
            return manufacturer == null ? "" : manufacturer;
        }
        // The prefix check ignores case: manufacturer "acme" with model "ACME X1" returns "ACME
        // X1".
        if (manufacturer == null || manufacturer.isEmpty()
                || model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        // Only the first character is upper-cased: "acme" and "X1" give "Acme X1".
        return Character.toUpperCase(manufacturer.charAt(0)) + manufacturer.substring(1) + " " + model;
    }

    /**
     * @return true when this phone has a name to report, so it can be listed among the phones
     * that tell the cameras when the user is at home.
     */
    public static boolean isAvailable() {
        // DEVICE_NAME is empty only when both the model and the manufacturer are null or empty.
        return !DEVICE_NAME.isEmpty();
    }

    /**
     * @return the installed app's version name, or an empty string if the package can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            // Flags 0 ask for the basic package info only.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return the Android secure id of this phone and user.
     */
    public static String getSecureId(ContentResolver contentResolver) {
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
    }

    /**
     * @return a camera's reported identity on one line, for the log.
     */
    public static String describe(DeviceDetails details) {
        // Fields are printed as they are; a null field appears as the text "null".
        return String.format("manufacturer=%s model=%s serial=%s hardware=%s firmware=%s",
                details.manufacturer, details.modelNumber, details.serialNumber,
                details.hardwareRevision, details.firmwareRevision);
    }
}

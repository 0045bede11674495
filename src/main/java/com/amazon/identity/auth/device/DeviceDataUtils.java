/*
 * Looks up facts about installed packages through the PackageManager and decides whether the
 * current package should generate device data. Each package lookup catches its failure, logs it
 * through Logger, and returns null or false instead of throwing, so callers must handle a missing
 * answer. The device-data decision checks IsolationUtils first and consults the AccountRegistry
 * entries only for a third-party app outside isolated mode.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.amazon.identity.auth.device.framework.AccountRegistry;

import java.util.List;
import java.util.Locale;

public final class DeviceDataUtils
{
    /**
     * Log tag built from the fully qualified class name; Logger.buildTag shortens it when
     * prefixed.
     */
    private static final String TAG;
    
    static {
        TAG = DeviceDataUtils.class.getName();
    }
    
    private DeviceDataUtils() {
    }
    
    /**
     * Returns the package's int versionCode widened to a Long. Returns null, after logging, when
     * the package is unknown or any other exception occurs during the lookup.
     */
    public static Long getPackageVersionCode(final Context context, final String str) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            return (long)packageManager.getPackageInfo(str, 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException ex) {
            Logger.logErrorWithThrowable(DeviceDataUtils.TAG, String.format("Could not find package %s", str), ex);
        }
        catch (Exception ex2) {
            Logger.logErrorWithThrowable(DeviceDataUtils.TAG, String.format("Could not get version code for package %s", str), ex2);
        }
        return null;
    }
    
    /**
     * Reads the calling app's own targetSdkVersion. Returns null when the package info has no
     * ApplicationInfo or the package cannot be found.
     */
    public static Integer getTargetSdkVersion(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final String str = context.getPackageName();
        try {
            final ApplicationInfo applicationInfo = packageManager.getPackageInfo(str, 0).applicationInfo;
            if (applicationInfo != null) {
                return applicationInfo.targetSdkVersion;
            }
        }
        catch (PackageManager.NameNotFoundException ex) {
            Logger.logErrorWithThrowable(DeviceDataUtils.TAG, String.format("Could not find package %s", str), ex);
        }
        return null;
    }
    
    /**
     * Null or empty package names give false without touching the PackageManager.
     */
    public static boolean isPackageEnabled(final String s, final Context context) {
        boolean enabled = false;
        if (!TextUtils.isEmpty(s)) {
            try {
                // getPackageInfo throws NameNotFoundException for an uninstalled package, which
                // sends control to the catch and yields false.
                context.getPackageManager().getPackageInfo(s, 0);
                final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(s, 0);
                if (applicationInfo != null && applicationInfo.enabled) {
                    enabled = true;
                }
                return enabled;
            }
            catch (PackageManager.NameNotFoundException ex) {
                return false;
            }
        }
        return false;
    }
    
    public static boolean shouldGenerateDeviceData(final Context context) {
        Logger.logDebug(DeviceDataUtils.TAG);
        boolean b = true;
        // A first-party app, or any app in isolated mode, always generates device data, and the
        // registry is never read in that case.
        if (!IsolationUtils.isThirdPartyApp(context) || IsolationUtils.isIsolatedMode(AppContext.getInstance(context))) {
            String.format("Running in 1P, or isolation mode. Package %s should generate device data.", context.getPackageName());
            Logger.logDebug(DeviceDataUtils.TAG);
            return true;
        }
        // Only the first registry entry decides; an empty registry means this package generates the data.
        final List<RegistryEntry> entries = AccountRegistry.getInstance(context).getEntries();
        if (!entries.isEmpty() && !entries.get(0).generatesDeviceData()) {
            b = false;
        }
        // The middle word is empty when the answer is true and "not" otherwise.
        Logger.logInfo(DeviceDataUtils.TAG, String.format(Locale.ENGLISH, "Current package %s should %s generate device data.", context.getPackageName(), b ? "" : "not"));
        return b;
    }
}

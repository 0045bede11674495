/*
 * Reads values from an installed application's manifest meta-data Bundle. Every public reader goes
 * through getApplicationMetaData, which returns null when the package is missing or has no
 * meta-data. Each reader then turns that null into its own default: FALSE, null, or an empty list.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class MetaDataReader
{
    private static final String TAG;
    
    static {
        TAG = MetaDataReader.class.getName();
    }
    
    private MetaDataReader() {
    }
    
    /**
     * The flag 128 is PackageManager.GET_META_DATA; without it applicationInfo.metaData is not
     * filled in. A package that declares no meta-data also yields null here.
     */
    private static Bundle getApplicationMetaData(final Context context, final String str) {
        Bundle metaData;
        try {
            final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(str, 128);
            if (applicationInfo == null) {
                Logger.logWarning(MetaDataReader.TAG, "Could not get application meta data for installed package " + str + ".");
                return null;
            }
            metaData = applicationInfo.metaData;
        }
        catch (PackageManager.NameNotFoundException ex) {
            Logger.logErrorWithThrowable(MetaDataReader.TAG, "Could not get meta data for the application", ex);
            return null;
        }
        return metaData;
    }
    
    /**
     * The second argument names the package and the third names the key. A missing bundle or key
     * both give false.
     */
    public static Boolean getMetaBoolean(final Context context, final String s, final String s2) {
        final Bundle applicationMetaData = getApplicationMetaData(context, s);
        if (applicationMetaData == null) {
            return Boolean.FALSE;
        }
        return applicationMetaData.getBoolean(s2, false);
    }
    
    /**
     * Reads the key from the calling app's own package.
     */
    public static String getMetaString(final Context context, final String s) {
        return getMetaStringFromPackage(context, context.getPackageName(), s);
    }
    
    // The meta-data value holds a '|'-separated list.
    public static List<String> getMetaStringList(final Context context, final String s, final String s2) {
        final ArrayList<String> list = new ArrayList<String>();
        final String metaStringFromPackage = getMetaStringFromPackage(context, s, s2);
        if (!TextUtils.isEmpty(metaStringFromPackage)) {
            // For example, "a|b|c" gives [a, b, c] and "a||b" keeps an empty middle entry.
            // String.split drops trailing empty strings, so "a|b|" gives [a, b]. A null or empty
            // value gives an empty list.
            final String[] split = metaStringFromPackage.split("\\|");
            for (int length = split.length, i = 0; i < length; ++i) {
                list.add(split[i]);
            }
        }
        return list;
    }
    
    public static String getMetaStringFromPackage(final Context context, final String s, final String s2) {
        final Bundle applicationMetaData = getApplicationMetaData(context, s);
        if (applicationMetaData == null) {
            return null;
        }
        // Returns null when the key is absent or its value is not a String.
        return applicationMetaData.getString(s2);
    }
}

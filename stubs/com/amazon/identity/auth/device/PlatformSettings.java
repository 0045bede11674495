// Stand-in for the identity SDK's PlatformSettings (not served by any registry): the settings the
// app declares as meta-data in its manifest, read once per process.
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class PlatformSettings {
    private static final String TAG = PlatformSettings.class.getName();
    private static Bundle settings;

    private PlatformSettings() {
    }

    public static synchronized void initialize(Context context) {
        if (settings != null) {
            return;
        }
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            settings = metaData != null ? new Bundle(metaData) : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logErrorWithThrowable(TAG, "Could not read the app's meta data", e);
            settings = new Bundle();
        }
    }
}

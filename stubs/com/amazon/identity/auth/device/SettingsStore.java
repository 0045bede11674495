// Stand-in for the identity SDK's SettingsStore (not served by any registry): the SDK's settings,
// kept in the app's own SharedPreferences, opened once per process.
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsStore {
    private static SharedPreferences settings;

    private SettingsStore() {
    }

    public static synchronized void initialize(Context context) {
        if (settings == null) {
            settings = context.getApplicationContext().getSharedPreferences("com.amazon.identity.auth.device.settings",
                    Context.MODE_PRIVATE);
        }
    }
}

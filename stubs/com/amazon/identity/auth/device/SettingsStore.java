// Stand-in for the identity SDK's SettingsStore (not served by any registry): one of the parts that
// DeviceServicesInitializer readies. This app keeps everything the SDK holds in its own account
// store, so there is nothing more to set up.
package com.amazon.identity.auth.device;

import android.content.Context;

public final class SettingsStore {
    private SettingsStore() {
    }

    public static void initialize(Context context) {
    }
}

// Stand-in for the identity SDK's FeatureStore (not served by any registry): one of the parts that
// DeviceServicesInitializer readies. This app keeps everything the SDK holds in its own account
// store, so there is nothing more to set up.
package com.amazon.identity.auth.device;

import android.content.Context;

public final class FeatureStore {
    private FeatureStore() {
    }

    public static void initialize(Context context) {
    }
}

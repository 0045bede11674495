// Stand-in for the identity SDK's FeatureStore (not served by any registry): the SDK's feature
// switches, kept in the app's own SharedPreferences, opened once per process.
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.SharedPreferences;

public final class FeatureStore {
    private static SharedPreferences features;

    private FeatureStore() {
    }

    public static synchronized void initialize(Context context) {
        if (features == null) {
            features = context.getApplicationContext().getSharedPreferences("com.amazon.identity.auth.device.features",
                    Context.MODE_PRIVATE);
        }
    }
}

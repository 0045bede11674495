// Stand-in for the identity SDK's StorageProvider (not served by any registry): the SDK's data
// lives in the app's own storage (here its SharedPreferences), opened once per process.
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.SharedPreferences;

public final class StorageProvider {
    private static SharedPreferences storage;

    private StorageProvider() {
    }

    public static synchronized void initialize(Context context) {
        if (storage == null) {
            storage = context.getApplicationContext().getSharedPreferences("com.amazon.identity.auth.device.storage",
                    Context.MODE_PRIVATE);
        }
    }
}

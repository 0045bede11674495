// Stand-in for the identity SDK's initializer (not served by any registry): readies the SDK once
// per process, here the app's own account store.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public final class SdkInitializer {
    private static SdkInitializer instance;
    private final Context context;
    private boolean initialized;

    private SdkInitializer(Context context) {
        this.context = context;
    }

    public static synchronized SdkInitializer getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new SdkInitializer(app != null ? app : context);
        }
        return instance;
    }

    public synchronized void initialize() {
        if (!initialized) {
            new LocalAccountStore(context);
            initialized = true;
        }
    }
}

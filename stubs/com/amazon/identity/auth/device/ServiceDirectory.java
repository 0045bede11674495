// Stand-in for the identity SDK's ServiceDirectory (not served by any registry): where the SDK
// finds the services it binds, which are the app's own: it keeps the application's context, once
// per process.
package com.amazon.identity.auth.device;

import android.content.Context;

public final class ServiceDirectory {
    private static Context appContext;

    private ServiceDirectory() {
    }

    public static synchronized void initialize(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }
}

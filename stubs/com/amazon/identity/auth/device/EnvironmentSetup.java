// Stand-in for the identity SDK's EnvironmentSetup (not served by any registry): the service
// environment the SDK works against, "prod" unless one is named, set once per process.
package com.amazon.identity.auth.device;

import android.content.Context;

public final class EnvironmentSetup {
    private static String environment;

    private EnvironmentSetup() {
    }

    public static synchronized void initialize(Context context, String environmentName) {
        if (environment == null) {
            environment = environmentName != null ? environmentName : "prod";
        }
    }
}

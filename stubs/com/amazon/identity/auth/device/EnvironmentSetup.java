// Stand-in for the identity SDK's EnvironmentSetup (not served by any registry): one of the parts
// that DeviceServicesInitializer readies; this app uses the one default environment, so there is
// nothing to set up.
package com.amazon.identity.auth.device;

import android.content.Context;

public final class EnvironmentSetup {
    private EnvironmentSetup() {
    }

    public static void initialize(Context context, String environment) {
    }
}

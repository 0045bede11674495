// Stand-in for the identity SDK's ServiceDirectory (not served by any registry): one of the parts that
// DeviceServicesInitializer readies. This app keeps everything the SDK holds in its own account
// store, so there is nothing more to set up.
package com.amazon.identity.auth.device;

import android.content.Context;

public final class ServiceDirectory {
    private ServiceDirectory() {
    }

    public static void initialize(Context context) {
    }
}

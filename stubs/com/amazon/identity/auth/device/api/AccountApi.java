// Stand-in for the identity SDK's AccountApi (not served by any registry): readies the app's own
// account store.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public final class AccountApi {
    private AccountApi() {
    }

    public static void initialize(Context context) {
        SdkInitializer.getInstance(context).initialize();
    }
}

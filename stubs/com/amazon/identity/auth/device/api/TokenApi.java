// Stand-in for the identity SDK's TokenApi (not served by any registry): readies the app's own
// account store, which also keeps the tokens.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public final class TokenApi {
    private TokenApi() {
    }

    public static void initialize(Context context) {
        SdkInitializer.getInstance(context).initialize();
    }
}

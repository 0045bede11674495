// Stand-in for the identity SDK's token provider base for web views (not served by any registry;
// one-letter names as the app's code uses them): a() names the account whose token signs the pages.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public abstract class t {
    final Context context;

    protected t(Context context) {
        this.context = context;
    }

    public abstract String a();
}

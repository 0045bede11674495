// Stand-in for the identity SDK's AppContext (not served by any registry): the application's
// context, one per process.
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.ContextWrapper;

public final class AppContext extends ContextWrapper {
    private static AppContext instance;

    private AppContext(Context base) {
        super(base);
    }

    public static synchronized AppContext getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new AppContext(app != null ? app : context);
        }
        return instance;
    }
}

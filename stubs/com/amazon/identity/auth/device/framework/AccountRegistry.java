// Stand-in for the identity SDK's AccountRegistry (not served by any registry): one per app.
package com.amazon.identity.auth.device.framework;

import android.content.Context;

public final class AccountRegistry {
    private static AccountRegistry instance;
    private boolean initialized;

    private AccountRegistry() {
    }

    public static synchronized AccountRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new AccountRegistry();
        }
        return instance;
    }

    public synchronized void initialize() {
        initialized = true;
    }
}

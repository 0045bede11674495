// Stand-in for the identity SDK's AccountRegistry (not served by any registry): one per app. The
// apps sharing the sign-in on this host are only the app itself, which makes its own device data.
package com.amazon.identity.auth.device.framework;

import android.content.Context;

import com.amazon.identity.auth.device.RegistryEntry;

import java.util.Collections;
import java.util.List;

public final class AccountRegistry {
    private static AccountRegistry instance;
    private final String packageName;
    private boolean initialized;

    private AccountRegistry(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized AccountRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new AccountRegistry(context);
        }
        return instance;
    }

    public synchronized void initialize() {
        initialized = true;
    }

    public synchronized List<RegistryEntry> getEntries() {
        return Collections.singletonList(new RegistryEntry(packageName, true));
    }
}

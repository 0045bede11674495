// Stand-in for the identity SDK's MultipleAccountManager (not served by any registry; the
// one-letter names are the ones the app's code uses): records which account a package uses, in
// the app's own storage.
package com.amazon.identity.auth.device.api;

import android.content.Context;

public class MultipleAccountManager {
    private final LocalAccountStore store;

    public MultipleAccountManager(Context context) {
        store = new LocalAccountStore(context);
    }

    /** Maps the account to the package; false when the account is not registered. */
    public boolean a(String accountId, c mapping) {
        if (!store.isRegistered(accountId)) {
            return false;
        }
        store.putValue("mapping." + mapping.packageName, accountId);
        return true;
    }

    /** A mapping of an account to one package. */
    public static class c {
        final String packageName;

        public c(String packageName) {
            this.packageName = packageName;
        }
    }
}

// Stand-in for the identity SDK's customer attribute store (not served by any registry; one-letter
// names as the app's code uses them). No customer profile service is reached, so an attribute is
// never available: the callback gets the error.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

public class k {
    private final LocalAccountStore store;

    private k(Context context) {
        store = new LocalAccountStore(context);
    }

    public static k a(Context context) {
        return new k(context);
    }

    /** The attribute value held in a result bundle. */
    public static String a(Bundle result) {
        return result == null ? null : result.getString(LocalAccountStore.KEY_VALUE);
    }

    public w<Bundle> a(String accountId, String attribute, BundleCallback callback) {
        String message = store.isRegistered(accountId) ? "Attribute " + attribute + " is not available" : "Account is not registered";
        return LocalAccountStore.deliver(LocalAccountStore.error(r.b_2.NO_ACCOUNT.a(), message), false, callback);
    }
}

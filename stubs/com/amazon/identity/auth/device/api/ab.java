// Stand-in for the identity SDK's token manager (not served by any registry; one-letter names as
// the app's code uses them). Tokens come from the app's own account store: a registered account
// gets one token per key, kept until it signs out; any other account gets an error.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

public class ab {
    private final LocalAccountStore store;

    public ab(Context context) {
        store = new LocalAccountStore(context);
    }

    public w<Bundle> a(String accountId, String tokenKey, Bundle options, BundleCallback callback) {
        String token = store.getToken(accountId, tokenKey);
        if (token == null) {
            return LocalAccountStore.deliver(LocalAccountStore.error(r.b_2.NO_ACCOUNT.a(), "Account is not registered"), false, callback);
        }
        Bundle result = new Bundle();
        result.putString(LocalAccountStore.KEY_VALUE, token);
        return LocalAccountStore.deliver(result, true, callback);
    }
}

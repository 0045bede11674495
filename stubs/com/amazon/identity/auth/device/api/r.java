// Stand-in for the identity SDK's account manager (not served by any registry; the one-letter
// names are the ones the app's code uses). No sign-in service is reached: registering, which the
// app does only from its own sign-in flow, makes a local account in the app's own storage; until
// then b() answers null (not signed in). Deregistering removes it again.
package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Locale;
import java.util.Random;

public class r {
    private static final long LINK_CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private final LocalAccountStore store;

    public r(Context context) {
        store = new LocalAccountStore(context);
    }

    /** The registered account's id, or null when nobody is signed in. */
    public String b() {
        return store.getAccountId();
    }

    /** Registers the account signing in through the given activity. */
    public w<Bundle> a(Activity activity, z signInUi, Bundle options, BundleCallback callback) {
        String accountId = store.register();
        if (accountId == null) {
            Bundle error = LocalAccountStore.error(d.ACCOUNT_ALREADY_EXISTS.code, "An account is already registered");
            error.putString(LocalAccountStore.KEY_ACCOUNT_ID, store.getAccountId());
            return LocalAccountStore.deliver(error, false, callback);
        }
        Bundle result = new Bundle();
        result.putString(LocalAccountStore.KEY_ACCOUNT_ID, accountId);
        return LocalAccountStore.deliver(result, true, callback);
    }

    /** Deregisters the account. */
    public w<Bundle> a(String accountId, BundleCallback callback) {
        if (!store.deregister(accountId)) {
            return LocalAccountStore.deliver(LocalAccountStore.error(b_2.NO_ACCOUNT.code, "Account is not registered"), false, callback);
        }
        return LocalAccountStore.deliver(new Bundle(), true, callback);
    }

    /** Makes a short-lived link code for the account named in the options. */
    public w<Bundle> a(Bundle options, BundleCallback callback) {
        if (!store.isRegistered(options.getString(LocalAccountStore.KEY_ACCOUNT_ID))) {
            return LocalAccountStore.deliver(LocalAccountStore.error(b_2.NO_ACCOUNT.code, "Account is not registered"), false, callback);
        }
        Bundle result = new Bundle();
        result.putString("pre_authorized_link_code", String.format(Locale.US, "%06d", new Random().nextInt(1000000)));
        result.putLong("link_code_expiry", System.currentTimeMillis() + LINK_CODE_LIFETIME_MS);
        return LocalAccountStore.deliver(result, true, callback);
    }

    public static final class a_2 {
        /** How the sign-in screen shows its progress bar. */
        public enum a_3 {
            OFF
        }
    }

    /** Error codes of the calls above. */
    public enum b_2 {
        NETWORK_FAILURE(3), NO_ACCOUNT(5);

        final int code;

        b_2(int code) {
            this.code = code;
        }

        public int a() {
            return code;
        }
    }

    /** Registration errors. */
    public enum d {
        ACCOUNT_ALREADY_EXISTS(101), DEVICE_ALREADY_REGISTERED(102), UNRECOGNIZED(-1);

        final int code;

        d(int code) {
            this.code = code;
        }

        public static d a(int code) {
            for (d error : values()) {
                if (error.code == code) {
                    return error;
                }
            }
            return UNRECOGNIZED;
        }
    }
}

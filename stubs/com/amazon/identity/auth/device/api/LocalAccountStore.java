// Part of the identity SDK stand-in (the SDK is not served by any registry): the one account this
// app signs in, its tokens and the device's own values, kept in the app's own
// SharedPreferences. Nothing is signed in until the app's sign-in flow registers an account.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

final class LocalAccountStore {
    static final String KEY_ACCOUNT_ID = "com.amazon.dcp.sso.property.account.acctId";
    static final String KEY_VALUE = "value_key";
    static final String KEY_ERROR_CODE = "com.amazon.dcp.sso.ErrorCode";
    static final String KEY_ERROR_MESSAGE = "com.amazon.dcp.sso.ErrorMessage";
    private static final String PREFS = "com.amazon.identity.auth.device.accounts";
    private static final String TOKEN = "token.";

    private final SharedPreferences prefs;

    LocalAccountStore(Context context) {
        Context app = context.getApplicationContext();
        prefs = (app != null ? app : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    synchronized String getAccountId() {
        return prefs.getString(KEY_ACCOUNT_ID, null);
    }

    synchronized boolean isRegistered(String accountId) {
        return accountId != null && accountId.equals(getAccountId());
    }

    /** Registers a new account; null when one is registered already. */
    synchronized String register() {
        if (getAccountId() != null) {
            return null;
        }
        String accountId = "amzn1.account." + UUID.randomUUID().toString().replace("-", "").toUpperCase();
        prefs.edit().putString(KEY_ACCOUNT_ID, accountId).commit();
        return accountId;
    }

    /** Removes the account with all its tokens; false when it is not registered. */
    synchronized boolean deregister(String accountId) {
        if (!isRegistered(accountId)) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit().remove(KEY_ACCOUNT_ID);
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(TOKEN)) {
                editor.remove(key);
            }
        }
        editor.commit();
        return true;
    }

    /** The account's token for the key, made on first use; null when the account is not registered. */
    synchronized String getToken(String accountId, String tokenKey) {
        if (!isRegistered(accountId)) {
            return null;
        }
        String token = prefs.getString(TOKEN + tokenKey, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(TOKEN + tokenKey, token).commit();
        }
        return token;
    }

    synchronized void putValue(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    static Bundle error(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ERROR_CODE, code);
        bundle.putString(KEY_ERROR_MESSAGE, message);
        return bundle;
    }

    /** Hands the result to the callback and to the returned future. */
    static w<Bundle> deliver(Bundle result, boolean success, BundleCallback callback) {
        w<Bundle> future = new w<>();
        if (callback != null) {
            if (success) {
                callback.onSuccess(result);
            } else {
                callback.onError(result);
            }
        }
        if (success) {
            future.complete(result);
        } else {
            future.fail(result);
        }
        return future;
    }
}

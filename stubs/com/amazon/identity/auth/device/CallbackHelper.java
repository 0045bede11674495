// Stand-in for the identity SDK's CallbackHelper (not served by any registry): hands a result
// bundle to the callback, as an error when it carries an error code.
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.BundleCallback;

public final class CallbackHelper {
    private CallbackHelper() {
    }

    public static void deliver(BundleCallback callback, Bundle result) {
        if (callback == null) {
            return;
        }
        if (result != null && (result.containsKey("com.amazon.dcp.sso.ErrorCode")
                || result.containsKey("com.amazon.map.error.errorCode"))) {
            callback.onError(result);
        } else {
            callback.onSuccess(result);
        }
    }
}

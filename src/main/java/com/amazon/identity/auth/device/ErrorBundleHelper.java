/*
 * Builds Android Bundles that carry an error in two forms at once: a legacy integer code and
 * message, and the MapError code, type and message. sendError wraps the bundle in a callback's
 * onError.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;
import com.amazon.identity.auth.device.api.MapError;
import com.amazon.identity.auth.device.api.ResultCallback;

public final class ErrorBundleHelper
{
    @Deprecated
    public static void sendError(final ResultCallback callback, final MapError error, final String errorMessage, final int legacyErrorCode, final String legacyErrorMessage) {
        // With a null callback the error is silently dropped and no bundle is built.
        if (callback != null) {
            callback.onError(createErrorBundle(error, errorMessage, legacyErrorCode, legacyErrorMessage));
        }
    }
    
    @Deprecated
    public static Bundle createErrorBundle(final MapError error, final String errorMessage, final int legacyErrorCode, final String legacyErrorMessage) {
        final Bundle bundle = new Bundle();
        // Legacy keys are filled next to the MapError keys, so readers of either scheme find their
        // values in the same bundle.
        bundle.putInt("error_code_key", legacyErrorCode);
        bundle.putString("error_message_key", legacyErrorMessage);
        // error must be non-null, or this call throws NullPointerException.
        bundle.putInt("com.amazon.map.error.errorCode", error.getErrorCode());
        bundle.putString("com.amazon.map.error.errorMessage", errorMessage);
        bundle.putString("com.amazon.map.error.errorType", error.getErrorType());
        return bundle;
    }
}

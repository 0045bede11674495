// Stand-in for the identity SDK's DefaultRequestHandler (not served by any registry): the SDK's
// request engine is not rebuilt, so every request fails as unsupported, through the callback, the
// returned future and the user-facing error report.
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.AuthFuture;
import com.amazon.identity.auth.device.api.AuthOptions;
import com.amazon.identity.auth.device.api.BundleCallback;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;

import java.util.EnumSet;
import java.util.concurrent.FutureTask;

public class DefaultRequestHandler implements RequestHandler {
    static final int UNSUPPORTED_OPERATION = 6;
    private static final String TAG = DefaultRequestHandler.class.getName();

    private final AppContext context;

    public DefaultRequestHandler(AppContext context) {
        this.context = context;
    }

    @Override
    public AuthFuture<Bundle> execute(String id, String name, BundleCallback bundleCallback, Bundle bundle,
            EnumSet<AuthOptions.AuthOption> options, AuthCallback authCallback) {
        Bundle error = execute(id, name);
        Logger.logErrorAndNotify(TAG, authCallback, "Unsupported request " + name, "This request is not supported");
        CallbackHelper.deliver(bundleCallback, error);
        return new FailedFuture(error);
    }

    @Override
    public Bundle execute(String id, String name) {
        Bundle error = new Bundle();
        error.putInt("com.amazon.dcp.sso.ErrorCode", UNSUPPORTED_OPERATION);
        error.putString("com.amazon.dcp.sso.ErrorMessage",
                "Request " + name + " is not supported in " + context.getPackageName());
        return error;
    }

    /** A future that is done, and throws the error bundle when read. */
    private static final class FailedFuture extends FutureTask<Bundle> implements AuthFuture<Bundle> {
        FailedFuture(final Bundle error) {
            super(() -> {
                throw new MAPCallbackErrorException(error);
            });
            run();
        }
    }
}

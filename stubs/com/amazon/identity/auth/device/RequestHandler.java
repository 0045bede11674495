// Stand-in for the identity SDK's RequestHandler (not served by any registry): runs a named request
// for an account, with its result handed to the callback and the returned future, or at once.
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.AuthFuture;
import com.amazon.identity.auth.device.api.AuthOptions;
import com.amazon.identity.auth.device.api.BundleCallback;

import java.util.EnumSet;

public interface RequestHandler {

    AuthFuture<Bundle> execute(String id, String name, BundleCallback bundleCallback, Bundle bundle,
            EnumSet<AuthOptions.AuthOption> options, AuthCallback authCallback);

    Bundle execute(String id, String name);
}

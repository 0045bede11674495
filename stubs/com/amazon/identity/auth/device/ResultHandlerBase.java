// Stand-in for the identity SDK's ResultHandlerBase (not served by any registry): holds the
// callback of a call and hands each result to the subclass together with it.
package com.amazon.identity.auth.device;

import com.amazon.identity.auth.device.api.BundleCallback;

public abstract class ResultHandlerBase {
    private final BundleCallback callback;

    protected ResultHandlerBase(BundleCallback callback) {
        this.callback = callback;
    }

    public abstract void handleResult(BundleCallback callback, Object result);

    public void onResult(Object result) {
        handleResult(callback, result);
    }
}

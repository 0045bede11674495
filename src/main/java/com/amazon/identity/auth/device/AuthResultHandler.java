/*
 * Casts each incoming result to a Bundle, runs it through ResultBundleProcessor with the Context
 * kept from construction, and only then passes that same Bundle to the callback through
 * CallbackHelper.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.BundleCallback;

public class AuthResultHandler extends ResultHandlerBase {
    private final Context context;

    public void handleResult(BundleCallback callback, Object result)
    {
        // A result of any other type throws ClassCastException here, before any processing or
        // delivery happens.
        processResult(callback, (Bundle) result);
    }

    public AuthResultHandler(BundleCallback callback, Context context)
    {
        super(callback);
        this.context = context;
    }

    protected void processResult(BundleCallback callback, Bundle result)
    {
        ResultBundleProcessor.process(this.context, result);

        CallbackHelper.deliver(callback, result);
    }
}

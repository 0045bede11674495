/*
 * Declares an authorization handler's contract: four start methods, each returning an
 * AuthFuture<Bundle> and taking both a BundleCallback and an AuthCallback. Activity-based
 * authorize and cancel calls, and deliverResult for handing over an AuthorizationResult, use that
 * same callback pair. The remaining methods are lookups of an identifier, package registration,
 * stored values and the set of keys.
 */
package com.amazon.identity.auth.device;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.AuthFuture;
import com.amazon.identity.auth.device.api.AuthorizationRequest;
import com.amazon.identity.auth.device.api.AuthorizationResult;
import com.amazon.identity.auth.device.api.BundleCallback;

import java.util.Set;

public abstract interface AuthorizationHandler
{
    public abstract AuthFuture<Bundle> startAuthorization(BundleCallback callback1, AuthCallback callback2, Bundle bundle);

    public abstract AuthFuture<Bundle> startAuthorizationForAccount(String identifier, BundleCallback callback1, AuthCallback callback2, Bundle bundle);

    /**
     * Unlike the first two start methods, this one and startAuthorizationForPackage put the Bundle
     * before the two callbacks.
     */
    public abstract AuthFuture<Bundle> startAuthorizationWithRequest(String delegation, QualifiedName apiIdentifier, Bundle bundle, BundleCallback callback1, AuthCallback callback2);

    public abstract AuthFuture<Bundle> startAuthorizationForPackage(String package1, String package2, Bundle bundle, BundleCallback callback1, AuthCallback callback2);

    public abstract String getIdentifier();

    /**
     * Here the Activity parameter is named requestContext and the AuthorizationRequest is named
     * activity, so go by type and position.
     */
    public abstract void authorizeFromActivity(Activity requestContext, AuthorizationRequest activity, Bundle options, BundleCallback callback1, AuthCallback callback2);

    public abstract void deliverResult(AuthorizationResult result, Bundle options, BundleCallback callback1, AuthCallback callback2);

    public abstract boolean isRegistered(String packageName);

    public abstract String getStoredValue(String keyName);

    public abstract Set<String> getKeys();

    public abstract void cancelAuthorizationFromActivity(Activity activity, AuthorizationRequest request, Bundle options, BundleCallback callback1, AuthCallback callback2);
}

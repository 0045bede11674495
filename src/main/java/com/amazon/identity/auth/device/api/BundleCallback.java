/*
 * Receives a result Bundle through onSuccess when an operation succeeds or onError when it fails.
 */
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

import com.amazon.fireos.sdk.annotations.FireOsSdk;

public interface BundleCallback {
    @FireOsSdk
    void onSuccess(Bundle bundle);

    @FireOsSdk
    void onError(Bundle bundle);
}

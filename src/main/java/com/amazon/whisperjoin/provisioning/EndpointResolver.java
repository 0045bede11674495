/*
 * Implements the endpoint manager by passing every call, with its arguments unchanged, to a
 * Bluetooth-based manager created in the constructor. It also defines integer constants for the
 * disconnected and connected states.
 */
package com.amazon.whisperjoin.provisioning;

import android.content.Context;

import com.amazon.whisperjoin.provisioning.bluetooth.BluetoothEndpointManager;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;

public class EndpointResolver implements EndpointManager {

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;

    private final Context mContext;
    private final EndpointManager mDelegate;

    public EndpointResolver(Context context) {
        // Only the application context is kept, so the resolver does not hold a reference to an
        // activity or other short-lived context.
        mContext = context.getApplicationContext();
        // The delegate is fixed at construction. Each method below forwards to it and returns
        // whatever the delegate returns.
        mDelegate = new BluetoothEndpointManager(mContext);
    }

    @Override
    public void connect(ProvisioningEndpoint aEndpoint, EndpointEventCallback aEndpointEventCallback, WhisperJoinSetupAttemptMetrics metrics) {
        mDelegate.connect(aEndpoint, aEndpointEventCallback, metrics);
    }

    @Override
    public void deregisterEndpointEventCallback(ProvisioningEndpoint aEndpoint) {
        mDelegate.deregisterEndpointEventCallback(aEndpoint);
    }

    @Override
    public void disconnect(ProvisioningEndpoint aEndpoint) {
        mDelegate.disconnect(aEndpoint);
    }

    @Override
    public void discoverServices(ProvisioningEndpoint aEndpoint) {
        mDelegate.discoverServices(aEndpoint);
    }

    @Override
    public ServiceEndpoint getServiceEndpoint(ProvisioningEndpoint provisioningEndpoint, ServiceEndpoint.Type type) {
        return mDelegate.getServiceEndpoint(provisioningEndpoint, type);
    }

    @Override
    public ServiceEndpoint getServiceEndpoint(ProvisioningEndpoint provisioningEndpoint, ServiceEndpoint.Type type, boolean active) {
        return mDelegate.getServiceEndpoint(provisioningEndpoint, type, active);
    }
}

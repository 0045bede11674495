/*
 * Receives connection-state changes and service-discovery outcomes for a provisioning endpoint.
 */
package com.amazon.whisperjoin.provisioning;

public interface EndpointEventCallback {
    void onConnectionStateChanged(ProvisioningEndpoint aEndpoint, boolean aConnected, int aStatus);
    void onServiceDiscoveryComplete(ProvisioningEndpoint aEndpoint, boolean aSuccess);
}

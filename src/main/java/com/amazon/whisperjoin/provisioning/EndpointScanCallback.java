package com.amazon.whisperjoin.provisioning;

/**
 * Interface should be implemented and passed to {@link EndpointDiscoveryManager#scanEndpoints(EndpointScanCallback)} to receive
 * updates regarding {@link ProvisioningEndpoint}s discovered.
 */
public interface EndpointScanCallback {
    /**
     * Called for every discovered endpoint
     * @param aEndpoint discovered endpoint
     * @param aRssi received signal strength
     */
    void onEndpointFound(ProvisioningEndpoint aEndpoint, int aRssi);

    /**
     * Scan will continue until stopScan is called or a timeout is provided Used
     * with the {@link EndpointDiscoveryManager#scanEndpoints(long, EndpointScanCallback)} version of scanEndpoints
     * <p>
     * Callback will be sent on the UI thread.
     */
    void onScanComplete();
}

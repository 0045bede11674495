package com.amazon.whisperjoin.provisioning;

/**
 * Scanner is the method that will enable a client to discover endpoints nearby
 */
public interface EndpointScanner {

    /**
     * Start scan until {@link EndpointScanner#stopScan(EndpointScanCallback)} is called.
     * This method may be called for each subscriber.
     * <p>
     *
     * @param aEndpointScanCallback scan would like to subscribe to this event.
     */
    void scanEndpoints(EndpointScanCallback aEndpointScanCallback);


    /**
     * Stop a sync scan immediately
     * @param aEndpointScanCallback the callback used to issue {@link EndpointScanner#scanEndpoints(EndpointScanCallback)}
     * command
     */
    void stopScan(EndpointScanCallback aEndpointScanCallback);
}

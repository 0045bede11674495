/*
 * Callback set used as the input of GetVisibleNetworksOperation; each result carries the network
 * plus the frequency and signal strength the scan saw.
 */
package com.amazon.whisperjoin.provisioning.wifi.operations;

import com.amazon.whisperjoin.wifi.WifiScanResult;

/**
 * Receives the progress of a GetVisibleNetworksOperation: start, each network, an error if any,
 * then complete.
 */
public interface GetVisibleNetworkDiscoveredCallbacks {
    void onNetworkDiscoveryStart();

    void onNetworkScanResult(WifiScanResult wifiScanResult);

    void onNetworkScanComplete();

    void onNetworkScanError(Throwable throwable);
}

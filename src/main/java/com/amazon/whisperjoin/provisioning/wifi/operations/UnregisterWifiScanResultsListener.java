package com.amazon.whisperjoin.provisioning.wifi.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;
import com.amazon.whisperjoin.provisioning.wifi.WifiScanResultsReadyListener;

/**
 * Removes a listener registered through RegisterWifiScanResultsListener.
 */
public interface UnregisterWifiScanResultsListener extends RemoteOperation<WifiScanResultsReadyListener, Void> {
}

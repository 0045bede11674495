package com.amazon.whisperjoin.provisioning.wifi.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;
import com.amazon.whisperjoin.provisioning.wifi.WifiScanResultsReadyListener;

/**
 * Registers a listener told when the remote device has fresh scan results.
 */
public interface RegisterWifiScanResultsListener extends RemoteOperation<WifiScanResultsReadyListener, Void> {
}

package com.amazon.whisperjoin.provisioning.wifi.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;

/**
 * Asks the remote device to start a Wi-Fi scan; results are announced to a WifiScanResultsReadyListener.
 */
public interface ScanForWifiNetworksOperation extends RemoteOperation<Void, Void> {
}

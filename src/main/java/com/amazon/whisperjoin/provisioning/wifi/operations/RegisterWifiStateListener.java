package com.amazon.whisperjoin.provisioning.wifi.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;
import com.amazon.whisperjoin.provisioning.wifi.WifiStateChangeListener;

/**
 * Registers a listener for the remote device's Wi-Fi connection state changes.
 */
public interface RegisterWifiStateListener extends RemoteOperation<WifiStateChangeListener, Void> {
}

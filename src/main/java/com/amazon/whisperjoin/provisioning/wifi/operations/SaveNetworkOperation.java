package com.amazon.whisperjoin.provisioning.wifi.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;
import com.amazon.whisperjoin.wifi.WifiConfiguration;

/**
 * Saves a network configuration, with its secret, on the remote device.
 */
public interface SaveNetworkOperation extends RemoteOperation<WifiConfiguration, Void> {
}

package com.amazon.whisperjoin.provisioning.wifi.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;
import com.amazon.whisperjoin.wifi.WifiNetwork;

/**
 * Removes one saved network from the remote device.
 */
public interface DeleteConfiguredNetworkOperation extends RemoteOperation<WifiNetwork, Void> {
}

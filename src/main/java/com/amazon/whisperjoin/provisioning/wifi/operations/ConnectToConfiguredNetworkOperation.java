package com.amazon.whisperjoin.provisioning.wifi.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;
import com.amazon.whisperjoin.wifi.WifiNetwork;

/**
 * Asks the remote device to join one of its saved networks.
 */
public interface ConnectToConfiguredNetworkOperation extends RemoteOperation<WifiNetwork, Void> {
}

package com.amazon.whisperjoin.provisioning.wifi.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;

/**
 * Lists the networks the remote device can see, one callback per network.
 */
public interface GetVisibleNetworksOperation extends RemoteOperation<GetVisibleNetworkDiscoveredCallbacks, Void> {
}

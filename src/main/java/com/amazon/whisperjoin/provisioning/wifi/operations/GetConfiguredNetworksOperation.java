package com.amazon.whisperjoin.provisioning.wifi.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;

/**
 * Lists the networks saved on the remote device, one callback per network.
 */
public interface GetConfiguredNetworksOperation extends RemoteOperation<GetConfiguredNetworksDiscoveredCallbacks, Void> {
}

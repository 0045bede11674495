package com.amazon.whisperjoin.provisioning.wifi.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;

/**
 * Removes every saved network from the remote device.
 */
public interface DeleteAllConfiguredNetworksOperation extends RemoteOperation<Void, Void> {
}

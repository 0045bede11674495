package com.amazon.whisperjoin.provisioning.wifi.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;

/**
 * Tells the remote device that setup is over.
 */
public interface StopProvisioningOperation extends RemoteOperation<Void, Void> {
}

package com.amazon.whisperjoin.provisioning.identity.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;
import com.amazon.whisperjoin.provisioning.identity.DeviceDetails;

/**
 * Reads the remote device's identity: manufacturer, model, serial number and revisions.
 */
public interface GetDeviceDetailsOperation extends RemoteOperation<Void, DeviceDetails> {
}

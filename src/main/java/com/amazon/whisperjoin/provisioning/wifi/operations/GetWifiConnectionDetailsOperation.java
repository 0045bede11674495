package com.amazon.whisperjoin.provisioning.wifi.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;
import com.amazon.whisperjoin.provisioning.wifi.WifiConnectionDetails;

/**
 * Reads the remote device's current Wi-Fi connection state.
 */
public interface GetWifiConnectionDetailsOperation extends RemoteOperation<Void, WifiConnectionDetails> {
}

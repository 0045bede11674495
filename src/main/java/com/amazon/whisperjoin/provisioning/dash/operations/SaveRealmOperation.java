package com.amazon.whisperjoin.provisioning.dash.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;

/**
 * Saves the realm the remote device should use.
 */
public interface SaveRealmOperation extends RemoteOperation<String, Void> {
}

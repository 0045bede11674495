package com.amazon.whisperjoin.provisioning.dash.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;

/**
 * Saves the country code the remote device should use.
 */
public interface SaveCountryCodeOperation extends RemoteOperation<String, Void> {
}

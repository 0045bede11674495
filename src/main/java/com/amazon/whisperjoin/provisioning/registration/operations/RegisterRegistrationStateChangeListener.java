package com.amazon.whisperjoin.provisioning.registration.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;
import com.amazon.whisperjoin.provisioning.registration.RegistrationStateChangeListener;

/**
 * Registers a listener for the remote device's registration state changes.
 */
public interface RegisterRegistrationStateChangeListener extends RemoteOperation<RegistrationStateChangeListener, Void> {
}

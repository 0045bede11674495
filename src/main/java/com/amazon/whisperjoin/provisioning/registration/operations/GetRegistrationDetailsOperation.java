package com.amazon.whisperjoin.provisioning.registration.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;
import com.amazon.whisperjoin.provisioning.registration.RegistrationDetails;

/**
 * Reads the remote device's registration state.
 */
public interface GetRegistrationDetailsOperation extends RemoteOperation<Void, RegistrationDetails> {
}

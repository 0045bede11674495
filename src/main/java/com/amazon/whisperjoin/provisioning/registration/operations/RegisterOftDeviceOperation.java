package com.amazon.whisperjoin.provisioning.registration.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;
import com.amazon.whisperjoin.provisioning.registration.RegistrationToken;

/**
 * Hands the remote device the token it registers itself with.
 */
public interface RegisterOftDeviceOperation extends RemoteOperation<RegistrationToken, Void> {
}

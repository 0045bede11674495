package com.amazon.whisperjoin.provisioning.registration.operations;

import com.amazon.whisperjoin.provisioning.RemoteOperation;
import com.amazon.whisperjoin.provisioning.registration.PreauthorizedLinkCode;

/**
 * Hands the remote device a pre-authorized link code to register with.
 */
public interface RegisterWithCodeBasedLinkingOperation extends RemoteOperation<PreauthorizedLinkCode, Void> {
}

package com.amazon.whisperjoin.provisioning.security.operations;

import com.amazon.whispercloak.SecureChannel;
import com.amazon.whisperjoin.provisioning.RemoteOperation;

/**
 * Runs the key exchange with the remote device and returns the agreed secure channel.
 */
public interface SetupEncryptionOperation extends RemoteOperation<Void, SecureChannel> {
}

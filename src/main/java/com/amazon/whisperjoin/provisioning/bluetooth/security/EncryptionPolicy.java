package com.amazon.whisperjoin.provisioning.bluetooth.security;

import java.util.UUID;

/**
 * Provides a generic method for defining which {@link java.util.UUID}'s should be encrypted.
 */
public interface EncryptionPolicy {
    /**
     * Check whether a characteristic is encrypted
     *
     * @param characteristicUUID The uuid of the characteristic to check.
     * @return True if the uuid should be encrypted, false otherwise.
     */
    public boolean isEncrypted(UUID characteristicUUID);
}

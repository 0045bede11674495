/*
 * Unchecked, and carries only a message, with no cause attached.
 */
package com.amazon.whisperjoin.provisioning.exceptions;

/**
 * Thrown when this phone has no radio that provisioning can use.
 */
public class ProvisioningNotSupportedException extends RuntimeException {
    public ProvisioningNotSupportedException(String message) {
        super(message);
    }
}

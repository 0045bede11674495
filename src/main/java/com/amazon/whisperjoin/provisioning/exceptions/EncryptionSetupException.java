/*
 * Unchecked, and keeps the underlying failure as its cause for callers that need it.
 */
package com.amazon.whisperjoin.provisioning.exceptions;

/**
 * Thrown when the secure channel to a remote device cannot be set up.
 */
public class EncryptionSetupException extends RuntimeException {
    public EncryptionSetupException(String message, Throwable cause) {
        super(message, cause);
    }
}

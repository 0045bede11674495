/*
 * Unchecked; built from the cause alone, so its message is the cause's toString, or null for a
 * null cause.
 */
package com.amazon.whisperjoin.provisioning.exceptions;

/**
 * Wraps any failure of a remote operation; the cause is the original failure.
 */
public class RemoteOperationExecutionException extends RuntimeException {
    public RemoteOperationExecutionException(Throwable cause) {
        super(cause);
    }
}

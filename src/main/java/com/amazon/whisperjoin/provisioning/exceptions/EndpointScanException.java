/*
 * Unchecked, and carries only a message, with no cause.
 */
package com.amazon.whisperjoin.provisioning.exceptions;

/**
 * Thrown when a scan for endpoints cannot start.
 */
public class EndpointScanException extends RuntimeException {
    public EndpointScanException(String message) {
        super(message);
    }
}

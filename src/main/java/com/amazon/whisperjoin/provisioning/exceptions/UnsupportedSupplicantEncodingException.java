/*
 * Unchecked, and carries only a message, with no cause attached to it.
 */
package com.amazon.whisperjoin.provisioning.exceptions;

/**
 * Thrown when a Wi-Fi value uses an encoding the remote device does not accept.
 */
public class UnsupportedSupplicantEncodingException extends RuntimeException {
    public UnsupportedSupplicantEncodingException(String message) {
        super(message);
    }
}

// Stand-in for the secure-channel library's set-up failure (the library is not served).
package com.amazon.whispercloak.error;

/**
 * Thrown when a secure channel cannot be set up: no key pair, a bad peer key or a failed key
 * agreement.
 */
public class SecureChannelInitializationError extends Exception {
    public SecureChannelInitializationError(String message, Throwable cause) {
        super(message, cause);
    }
}

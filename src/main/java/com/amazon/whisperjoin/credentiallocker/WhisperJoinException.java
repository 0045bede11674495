/*
 * Checked, so every caller of the credential locker client must catch or declare it; the
 * two-argument form keeps the I/O or parse error that caused it.
 */
package com.amazon.whisperjoin.credentiallocker;

/**
 * Thrown when the credential locker cannot be reached or refuses a request.
 */
public class WhisperJoinException extends Exception {
    public WhisperJoinException(String message) {
        super(message);
    }

    public WhisperJoinException(String message, Throwable cause) {
        super(message, cause);
    }
}

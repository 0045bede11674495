/*
 * An IOException subtype for authentication failures, so callers that handle IOException also
 * catch it.
 */
package com.amazon.comppai.networking;

import java.io.IOException;

public class AuthenticationException extends IOException {
    public AuthenticationException() {
    }

    public AuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }
}

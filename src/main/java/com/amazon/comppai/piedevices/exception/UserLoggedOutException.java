/*
 * Checked exception that carries only a message string, with no cause and no extra fields.
 */
package com.amazon.comppai.piedevices.exception;

public class UserLoggedOutException extends Exception {

    public UserLoggedOutException(final String message) {
        super(message);
    }
}

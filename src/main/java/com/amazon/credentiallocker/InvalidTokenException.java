package com.amazon.credentiallocker;

import com.amazon.CoralAndroidClient.Exception.CoralException;

/**
 * Thrown for an invalid token; the message comes unchanged from the base exception.
 */
public class InvalidTokenException extends CoralException {

    /** Used during deserialization to verify that the sender and receiver of a serialized object match. */
    private static final long serialVersionUID = -1;

    @Override
    public String getMessage() {
        return super.getMessage();
    }


}

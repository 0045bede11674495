package com.amazon.credentiallocker;

import com.amazon.CoralAndroidClient.Exception.CoralException;

/**
 * Thrown on a credential locker conflict; the message comes unchanged from the base exception.
 */
public class CredentialLockerConflictException extends CoralException {

    /** Used during deserialization to verify that the sender and receiver of a serialized object match. */
    private static final long serialVersionUID = -1;

    @Override
    public String getMessage() {
        return super.getMessage();
    }


}

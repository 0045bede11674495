/*
 * Error type derived from CoralException whose getMessage returns the superclass message
 * unchanged.
 */
package com.amazon.credentiallocker;

import com.amazon.CoralAndroidClient.Exception.CoralException;

public class InvalidPermissionException extends CoralException {
    
    private static final long serialVersionUID = -1;

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}

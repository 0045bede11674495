/*
 * Service-failure error that extends CoralException directly rather than PieFsException, so a
 * handler catching PieFsException does not catch it. It takes an optional message, and getMessage
 * returns the superclass message unchanged.
 */
package com.amazon.piefrontservice;

import com.amazon.CoralAndroidClient.Exception.CoralException;

/**
 * Exception thrown to indicate a service failure.
 */
public class PieFsInternalServiceException extends CoralException {
    
    
    private static final long serialVersionUID = -1;
    
    public PieFsInternalServiceException() {
        super();
    }
    
    
    public PieFsInternalServiceException(String message) {
        super(message);
    }
    
    /**
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage() {
        return super.getMessage();
    }
}

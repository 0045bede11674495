/*
 * Common base for the PieFs error subtypes in this package, built on CoralException. It takes an
 * optional message, exposes an exceptionCode field through a getter, and returns the superclass
 * message unchanged from getMessage.
 */
package com.amazon.piefrontservice;

import com.amazon.CoralAndroidClient.Exception.CoralException;

public class PieFsException extends CoralException {
    
    
    private static final long serialVersionUID = -1;
    
    private String exceptionCode;
    
    public PieFsException() {
        super();
    }
    
    public PieFsException(String message) {
        super(message);
    }
    
    public String getExceptionCode() {
        return exceptionCode;
    }
    
    @Override
    public String getMessage() {
        String message = super.getMessage();
        return message;
    }
}

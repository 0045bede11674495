/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsInternalErrorException extends PieFsException {


    private static final long serialVersionUID = -1;

    public PieFsInternalErrorException() {
    }
    
    public PieFsInternalErrorException(String message) {
        super(message);
    }
}

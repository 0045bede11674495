/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsInvalidInputException extends PieFsException {
    
    
    private static final long serialVersionUID = -1;
    
    public PieFsInvalidInputException() {
    }
    
    public PieFsInvalidInputException(String message) {
        super(message);
    }
}

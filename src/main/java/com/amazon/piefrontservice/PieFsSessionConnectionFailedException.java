/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsSessionConnectionFailedException extends PieFsException {
    
    
    private static final long serialVersionUID = -1;
    
    public PieFsSessionConnectionFailedException() {
    }
    
    public PieFsSessionConnectionFailedException(String message) {
        super(message);
    }
}

/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsDependencyException extends PieFsException {
    
    
    private static final long serialVersionUID = -1;
    
    public PieFsDependencyException() {
    }
    
    public PieFsDependencyException(String message) {
        super(message);
    }
}

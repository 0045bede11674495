/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsSessionNotFoundException extends PieFsException {
    
    
    private static final long serialVersionUID = -1;
    
    public PieFsSessionNotFoundException() {
    }
    
    public PieFsSessionNotFoundException(String message) {
        super(message);
    }
}

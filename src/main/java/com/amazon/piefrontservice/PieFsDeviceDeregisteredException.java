/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsDeviceDeregisteredException extends PieFsException {
    
    
    private static final long serialVersionUID = -1;
    
    public PieFsDeviceDeregisteredException() {
    }
    
    public PieFsDeviceDeregisteredException(String message) {
        super(message);
    }
}

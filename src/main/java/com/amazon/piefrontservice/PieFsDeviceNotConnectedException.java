/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsDeviceNotConnectedException extends PieFsException {
    
    
    private static final long serialVersionUID = -1;
    
    public PieFsDeviceNotConnectedException() {
    }
    
    public PieFsDeviceNotConnectedException(String message) {
        super(message);
    }
}

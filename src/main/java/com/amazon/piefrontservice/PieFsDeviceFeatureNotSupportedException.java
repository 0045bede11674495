/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsDeviceFeatureNotSupportedException extends PieFsException {
    
    
    private static final long serialVersionUID = -1;
    
    public PieFsDeviceFeatureNotSupportedException() {
    }
    
    public PieFsDeviceFeatureNotSupportedException(String message) {
        super(message);
    }
}

/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsDeviceOfflineException extends PieFsException {
    
    private static final long serialVersionUID = -1;
    
    public PieFsDeviceOfflineException() {
    }
    
    public PieFsDeviceOfflineException(String message) {
        super(message);
    }
}

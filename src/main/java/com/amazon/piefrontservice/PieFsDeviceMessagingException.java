/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsDeviceMessagingException extends PieFsException {
    
    
    private static final long serialVersionUID = -1;
    
    public PieFsDeviceMessagingException() {
    }
    
    public PieFsDeviceMessagingException(String message) {
        super(message);
    }
}

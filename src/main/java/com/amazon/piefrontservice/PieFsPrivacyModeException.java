/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsPrivacyModeException extends PieFsException {
    
    
    private static final long serialVersionUID = -1;
    
    public PieFsPrivacyModeException() {
    }
    
    public PieFsPrivacyModeException(String message) {
        super(message);
    }
}

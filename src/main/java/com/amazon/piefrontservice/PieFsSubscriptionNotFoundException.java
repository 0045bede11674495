/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsSubscriptionNotFoundException extends PieFsException {
    
    
    private static final long serialVersionUID = -1;
    
    public PieFsSubscriptionNotFoundException() {
    }
    
    public PieFsSubscriptionNotFoundException(String message) {
        super(message);
    }
}

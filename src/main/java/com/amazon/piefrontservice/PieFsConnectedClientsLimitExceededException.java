/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsConnectedClientsLimitExceededException extends PieFsException {
    
    
    private static final long serialVersionUID = -1;
    
    public PieFsConnectedClientsLimitExceededException() {
    }
    
    public PieFsConnectedClientsLimitExceededException(String message) {
        super(message);
    }
}

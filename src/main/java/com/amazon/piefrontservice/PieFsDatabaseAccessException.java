/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsDatabaseAccessException extends PieFsException {
    
    
    private static final long serialVersionUID = -1;
    
    public PieFsDatabaseAccessException() {
    }
    
    public PieFsDatabaseAccessException(String message) {
        super(message);
    }
}

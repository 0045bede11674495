/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsConcurrentModificationException extends PieFsException {
    
    
    private static final long serialVersionUID = -1;
    
    public PieFsConcurrentModificationException() {
    }
    
    public PieFsConcurrentModificationException(String message) {
        super(message);
    }
}

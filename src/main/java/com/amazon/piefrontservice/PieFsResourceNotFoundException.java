/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsResourceNotFoundException extends PieFsException {


    private static final long serialVersionUID = -1;

    public PieFsResourceNotFoundException() {
    }
    
    public PieFsResourceNotFoundException(String message) {
        super(message);
    }
}

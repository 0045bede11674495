/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsCustomerNotAuthorizedException extends PieFsException {
    
    
    private static final long serialVersionUID = -1;
    
    public PieFsCustomerNotAuthorizedException() {
    }
    
    public PieFsCustomerNotAuthorizedException(String message) {
        super(message);
    }
}

/*
 * PieFsException subtype adding only a no-argument constructor and one that passes a message up.
 */
package com.amazon.piefrontservice;

public class PieFsOngoingDeliveryException extends PieFsException {
    
    private static final long serialVersionUID = -1;

    public PieFsOngoingDeliveryException() {
    }

    public PieFsOngoingDeliveryException(String message) {
        super(message);
    }
}

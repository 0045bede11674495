/*
 * Signals a PieFrontService reply with no usable payload; the no-argument form uses a default
 * message.
 */
package com.amazon.comppai.networking.piefrontservice;

import com.amazon.CoralAndroidClient.Exception.NativeException;

/**
 * Exception to throw when PieFrontService returns null or empty payload
 */
public class PieFsEmptyResponseException extends NativeException {

    public PieFsEmptyResponseException() {
        this("Empty PieFs response");
    }

    public PieFsEmptyResponseException(String message) {
        super(message);
    }
}

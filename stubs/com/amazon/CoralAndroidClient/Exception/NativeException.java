// Stand-in for the maker's Coral client SDK (com.amazon.CoralAndroidClient, served by no registry):
// the exception a Coral client raises for a failure on the client side (no or unusable response).
package com.amazon.CoralAndroidClient.Exception;

public class NativeException extends Exception {

    public NativeException(String message) {
        super(message);
    }
}

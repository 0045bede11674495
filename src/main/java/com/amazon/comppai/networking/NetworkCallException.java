package com.amazon.comppai.networking;

import java.io.IOException;

/**
 * Generic class to propagate exceptions with status codes back to the hosting class.
 */
public class NetworkCallException extends IOException {

    /**
     * Never assigned in the shown code, so getStatusCode returns 0 unless a subclass sets it.
     */
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }
}

package com.amazon.whisperjoin.provisioning.bluetooth.request.framework.exceptions;

/**
 * Exception which indicates that a request was able to get data from the remote
 * device, but it didn't look like expected.
 */

public class UnparsableOutputDataException extends RuntimeException {
    /**
     * Thrown when the device answered but its output could not be read as the expected shape.
     */
    public UnparsableOutputDataException(String message) {
        super(message);
    }

    public UnparsableOutputDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnparsableOutputDataException(Throwable cause) {
        super(cause);
    }
}

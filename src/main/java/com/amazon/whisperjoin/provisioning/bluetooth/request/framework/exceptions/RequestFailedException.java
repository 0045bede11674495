package com.amazon.whisperjoin.provisioning.bluetooth.request.framework.exceptions;

import com.amazon.whisperjoin.provisioning.bluetooth.request.pojos.ApiRequestStatus;

/**
 * Exception which indicates something went wrong while executing a request.
 */

public class RequestFailedException extends RuntimeException {
    /** The status of the failed request.  Will be null if no status is known. */
    public final ApiRequestStatus apiRequestStatus;

    /**
     * Carries no request status; apiRequestStatus stays null for every constructor except the
     * status-taking one.
     */
    public RequestFailedException(String message) {
        super(message);
        apiRequestStatus = null;
    }

    public RequestFailedException(String message, Throwable cause) {
        super(message, cause);
        apiRequestStatus = null;
    }

    public RequestFailedException(Throwable cause) {
        super(cause);
        apiRequestStatus = null;
    }

    /**
     * The only constructor that records a status, so catch sites can tell a device-reported
     * failure from a local one.
     */
    public RequestFailedException(String message, ApiRequestStatus apiRequestStatus) {
        super(message);
        this.apiRequestStatus = apiRequestStatus;
    }
}

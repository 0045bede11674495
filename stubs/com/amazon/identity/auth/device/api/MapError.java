// Stand-in for the identity SDK's MapError (not served by any registry): an error's code and type.
package com.amazon.identity.auth.device.api;

public final class MapError {
    private final int errorCode;
    private final String errorType;

    public MapError(int errorCode, String errorType) {
        this.errorCode = errorCode;
        this.errorType = errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorType() {
        return errorType;
    }
}

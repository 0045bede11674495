// Stand-in for the identity SDK's MAPCallbackErrorException (not served by any registry): the
// error bundle of a failed call, thrown when its result is read.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

public class MAPCallbackErrorException extends Exception {
    private final Bundle errorBundle;

    public MAPCallbackErrorException(Bundle errorBundle) {
        super(errorBundle == null ? null : errorBundle.getString("com.amazon.dcp.sso.ErrorMessage"));
        this.errorBundle = errorBundle;
    }

    public Bundle getErrorBundle() {
        return errorBundle;
    }
}

/*
 * Immutable status reply whose isValid accepts any content, so callers must check status
 * themselves.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.request.pojos;

import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.Validatable;

/**
 * The status a remote device sends back for a request: 0 for success, with an optional message.
 */
public class ApiRequestStatus implements Validatable {
    public final int status;
    public final String msg;

    public ApiRequestStatus(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    @Override
    public boolean isValid() {
        // Always true, even with a nonzero status or no msg; a reply lacking status leaves the int
        // at 0, the success value.
        return true;
    }
}

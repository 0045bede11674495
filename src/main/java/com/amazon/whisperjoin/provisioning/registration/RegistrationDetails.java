/*
 * Immutable wrapper for the state the remote device reports; isValid needs only a state to be
 * present, whatever its value, and the metrics record that state as text.
 */
package com.amazon.whisperjoin.provisioning.registration;

import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.Validatable;

/**
 * The remote device's registration state: 2 when registered, negative on failure.
 */
public class RegistrationDetails implements Validatable {
    private final Integer state;

    public RegistrationDetails(Integer state) {
        this.state = state;
    }

    public Integer getState() {
        return state;
    }

    @Override
    public boolean isValid() {
        return state != null;
    }
}

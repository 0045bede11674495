/*
 * Has no fields and always reports valid, so any JSON object, even {}, deserializes into it.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.request.serializers;

/**
 * A payload that carries no data, such as a bare notification.
 */
public class VoidValidatable implements Validatable {
    @Override
    public boolean isValid() {
        return true;
    }
}

/*
 * Callback instance handed to the register and unregister listener operations to start and stop
 * receiving states.
 */
package com.amazon.whisperjoin.provisioning.registration;

/**
 * Told of every registration state the remote device reports.
 */
public interface RegistrationStateChangeListener {
    void onStateChanged(RegistrationDetails registrationDetails);
}

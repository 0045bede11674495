/*
 * Immutable input of RegisterOftDeviceOperation. The lifetime is kept in milliseconds exactly as
 * given; nothing here checks it or counts it down.
 */
package com.amazon.whisperjoin.provisioning.registration;

/**
 * The token a remote device registers itself with, and how long it stays usable.
 */
public class RegistrationToken {
    private final String token;
    private final long timeToLiveMillis;

    public RegistrationToken(String token, long timeToLiveMillis) {
        this.token = token;
        this.timeToLiveMillis = timeToLiveMillis;
    }

    public String getToken() {
        return token;
    }

    public long getTimeToLiveMillis() {
        return timeToLiveMillis;
    }
}

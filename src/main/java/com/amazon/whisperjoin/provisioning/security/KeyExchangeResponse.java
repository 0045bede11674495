/*
 * Immutable holder of the remote device's public key; isValid only tests that a key is present,
 * leaving its format to the code that uses it for the exchange.
 */
package com.amazon.whisperjoin.provisioning.security;

import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.Validatable;

/**
 * The remote device's answer to a KeyExchangeRequest: its own public key.
 */
public class KeyExchangeResponse implements Validatable {
    private final String publicKey;

    public KeyExchangeResponse(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    @Override
    public boolean isValid() {
        return publicKey != null;
    }
}

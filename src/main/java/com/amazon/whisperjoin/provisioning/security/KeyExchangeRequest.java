/*
 * Immutable input of the key exchange. scheme holds an ordinal, e.g.
 * SecuritySchemes.ECDHE_NISTP256_WITH_AES128_GCM.ordinal() is 1, so reordering the enum changes
 * the value sent.
 */
package com.amazon.whisperjoin.provisioning.security;

/**
 * First step of the key exchange: this side's public key and the chosen scheme's ordinal.
 */
public class KeyExchangeRequest {
    private final String publicKey;
    private final int scheme;

    public KeyExchangeRequest(String publicKey, int scheme) {
        this.publicKey = publicKey;
        this.scheme = scheme;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public int getScheme() {
        return scheme;
    }
}

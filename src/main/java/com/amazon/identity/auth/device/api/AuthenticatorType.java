/*
 * Lists the authenticator kinds. Each has a string value used for lookup by fromValue and an
 * interactive flag that is true only for OAuth.
 */
package com.amazon.identity.auth.device.api;

import com.amazon.fireos.sdk.annotations.FireOsSdk;

public enum AuthenticatorType {
    @FireOsSdk
    None("None", false),
    @Deprecated
    @FireOsSdk
    DeviceAuthenticator("DeviceAuthenticator", false),
    @FireOsSdk
    ADPAuthenticator("ADPAuthenticator", false),
    @FireOsSdk
    OAuth("OAuth", true);

    private final boolean interactive;
    private final String value;

    private AuthenticatorType(final String value, final boolean b) {
        this.value = value;
        this.interactive = b;
    }

    @FireOsSdk
    public static AuthenticatorType fromValue(final String s) {
        // A null or unmatched string returns null. Matching is exact and case-sensitive against
        // getValue, so "OAuth" gives OAuth and "oauth" gives null.
        AuthenticatorType authenticatorType = null;
        if (s != null) {
            for (final AuthenticatorType authenticatorType2 : values()) {
                if (s.equals(authenticatorType2.getValue())) {
                    authenticatorType = authenticatorType2;
                    break;
                }
            }
        }
        return authenticatorType;
    }

    @FireOsSdk
    public String getValue() {
        return this.value;
    }

    @Deprecated
    public boolean isInteractive() {
        return this.interactive;
    }
}

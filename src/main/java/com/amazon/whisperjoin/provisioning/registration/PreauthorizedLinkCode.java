/*
 * Immutable holder of one link code, the input of RegisterWithCodeBasedLinkingOperation; the code
 * is not checked and may be null.
 */
package com.amazon.whisperjoin.provisioning.registration;

/**
 * A link code already authorized for the customer's account, for code-based linking.
 */
public class PreauthorizedLinkCode {
    private final String code;

    public PreauthorizedLinkCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

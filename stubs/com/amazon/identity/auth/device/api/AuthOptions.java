// Stand-in for the identity SDK's AuthOptions (not served by any registry): options of an
// authorization request.
package com.amazon.identity.auth.device.api;

public final class AuthOptions {
    private AuthOptions() {
    }

    public enum AuthOption {
    }
}

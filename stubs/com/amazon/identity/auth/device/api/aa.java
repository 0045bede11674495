// Stand-in for the identity SDK's token key names (not served by any registry; one-letter names as
// the app's code uses them).
package com.amazon.identity.auth.device.api;

public final class aa {
    private aa() {
    }

    /** The key of the OAuth access token issued to the given package. */
    public static String c(String packageName) {
        return "com.amazon.identity.token.oauth.access_token." + packageName;
    }
}

// Stand-in for the identity SDK's sign-in UI choice (not served by any registry; one-letter name
// as the app's code uses it).
package com.amazon.identity.auth.device.api;

public enum z {
    WebviewSignin
}

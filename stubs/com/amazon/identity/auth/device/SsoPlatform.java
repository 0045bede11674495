// Stand-in for the identity SDK's SsoPlatform (not served by any registry): the device's
// single-sign-on service. This host has none, so it is never available.
package com.amazon.identity.auth.device;

public class SsoPlatform {

    public boolean isAvailable() {
        return false;
    }

    public boolean isRestricted() {
        return true;
    }
}

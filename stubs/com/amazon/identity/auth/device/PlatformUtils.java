// Stand-in for the identity SDK's PlatformUtils (not served by any registry): only packages signed
// like the device's sign-on platform are trusted, and this host has no such platform.
package com.amazon.identity.auth.device;

import android.content.Context;

public final class PlatformUtils {
    private PlatformUtils() {
    }

    public static boolean isPackageTrusted(Context context, String packageName) {
        return false;
    }
}

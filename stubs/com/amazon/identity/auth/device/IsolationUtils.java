// Stand-in for the identity SDK's IsolationUtils (not served by any registry): an app is third
// party unless it is signed like the device's sign-on platform, and runs isolated (keeping its
// sign-in to itself) when no such platform is available, as on this host.
package com.amazon.identity.auth.device;

import android.content.Context;

public final class IsolationUtils {
    private IsolationUtils() {
    }

    public static boolean isThirdPartyApp(Context context) {
        return !PlatformUtils.isPackageTrusted(context, context.getPackageName());
    }

    public static boolean isIsolatedMode(AppContext context) {
        Object platform = ServiceWrappingContext.create(context).getSystemService("sso_platform");
        return !(platform instanceof SsoPlatform) || !((SsoPlatform) platform).isAvailable();
    }
}

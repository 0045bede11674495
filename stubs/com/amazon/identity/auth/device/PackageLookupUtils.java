// Stand-in for the identity SDK's PackageLookupUtils (not served by any registry): finds the
// installed package of the device's sign-on platform (another package signed like the platform);
// none on this host.
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class PackageLookupUtils {
    private PackageLookupUtils() {
    }

    /** Null when no such package is installed. */
    public static LookupResult getLookupResult(Context context) {
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (!info.packageName.equals(context.getPackageName())
                    && PlatformUtils.isPackageTrusted(context, info.packageName)) {
                return new LookupResult(info.packageName);
            }
        }
        return null;
    }

    public static final class LookupResult {
        public final String packageName;

        LookupResult(String packageName) {
            this.packageName = packageName;
        }
    }
}

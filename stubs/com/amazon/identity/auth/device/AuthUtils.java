// Stand-in for the identity SDK's AuthUtils (not served by any registry): a legacy name is one
// from before names were qualified, without a "prefix/" part.
package com.amazon.identity.auth.device;

public final class AuthUtils {
    private AuthUtils() {
    }

    public static boolean isLegacyName(QualifiedName name) {
        return name.getPrefix() == null;
    }
}

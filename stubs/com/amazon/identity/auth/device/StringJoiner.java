// Stand-in for the identity SDK's StringJoiner (not served by any registry): joins parts with a
// separator.
package com.amazon.identity.auth.device;

public final class StringJoiner {
    private StringJoiner() {
    }

    public static String join(String separator, Iterable<? extends CharSequence> parts) {
        return String.join(separator, parts);
    }
}

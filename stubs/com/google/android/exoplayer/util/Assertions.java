// Stand-in for ExoPlayer 1's Assertions (not served by any registry): the one method the app's
// code calls.
package com.google.android.exoplayer.util;

public final class Assertions {
    private Assertions() {
    }

    /** Returns the reference, or throws when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}

// Stand-in for ExoPlayer 1's assertions (not served by any registry; one-letter names as the app's
// code uses them).
package com.google.android.exoplayer.util;

public final class c {
    private c() {
    }

    /** Returns the reference, or throws when it is null. */
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}

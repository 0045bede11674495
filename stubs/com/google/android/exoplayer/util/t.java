// Stand-in for ExoPlayer 1's utilities (not served by any registry; one-letter names as the app's
// code uses them).
package com.google.android.exoplayer.util;

import java.io.Closeable;
import java.io.IOException;

public final class t {
    private t() {
    }

    /** Closes the stream, ignoring any error. */
    public static void a(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // nothing to do for a stream that cannot be closed
        }
    }
}

// Stand-in for ExoPlayer 1's Util (not served by any registry): the one method the app's code
// calls.
package com.google.android.exoplayer.util;

import java.io.Closeable;
import java.io.IOException;

public final class Util {
    private Util() {
    }

    /** Closes the stream, ignoring any error. */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // nothing to do for a stream that cannot be closed
        }
    }
}

// Stand-in for ExoPlayer 1's data sink (not served by any registry; one-letter names as the app's
// code uses them): a(spec) opens, a(buffer, offset, length) writes, a() closes.
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface c {
    c a(f dataSpec) throws IOException;

    void a(byte[] buffer, int offset, int length) throws IOException;

    void a() throws IOException;
}

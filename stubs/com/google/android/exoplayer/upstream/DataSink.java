// Stand-in for ExoPlayer 1's DataSink (not served by any registry): open, write and close as the
// app's code calls them.
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface DataSink {
    DataSink open(DataSpec dataSpec) throws IOException;

    void write(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}

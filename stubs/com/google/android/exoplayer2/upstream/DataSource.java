// Stand-in for ExoPlayer 2's DataSource (not served by any registry): reads the bytes a DataSpec
// names.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface DataSource {
    /** Opens the data; returns its length, or -1 when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to length bytes; -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}

// Stand-in for ExoPlayer 2's simple cache (not served by any registry; one-letter name as the app's
// code uses it): media files in one folder, the least recently used removed past the size limit.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class n implements Cache {
    private final File dir;
    private final m evictor;

    public n(File dir, m evictor) {
        this.dir = dir;
        this.evictor = evictor;
    }

    @Override
    public File getCacheDir() {
        return dir;
    }

    @Override
    public long getMaxBytes() {
        return evictor.maxBytes;
    }
}

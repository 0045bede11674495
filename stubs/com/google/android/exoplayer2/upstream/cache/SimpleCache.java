// Stand-in for ExoPlayer 2's SimpleCache (not served by any registry): media files in one folder,
// the least recently used removed past the evictor's size limit.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache implements Cache {
    private final File dir;
    private final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File dir, LeastRecentlyUsedCacheEvictor evictor) {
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

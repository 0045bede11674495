// Stand-in for ExoPlayer 2's LeastRecentlyUsedCacheEvictor (not served by any registry): the most
// bytes the cache keeps.
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor {
    final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}

// Stand-in for ExoPlayer 2's least-recently-used cache evictor (not served by any registry;
// one-letter name as the app's code uses it): the most bytes the cache keeps.
package com.google.android.exoplayer2.upstream.cache;

public final class m {
    final long maxBytes;

    public m(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}

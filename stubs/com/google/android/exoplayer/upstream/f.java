// Stand-in for ExoPlayer 1's data spec (not served by any registry; one-letter names as the app's
// code uses them): c is the position, e the length (-1 to the end), f the cache key.
package com.google.android.exoplayer.upstream;

public final class f {
    public final long c;
    public final long e;
    public final String f;

    public f(long position, long length, String key) {
        this.c = position;
        this.e = length;
        this.f = key;
    }
}

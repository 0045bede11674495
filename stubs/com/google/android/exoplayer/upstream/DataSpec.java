// Stand-in for ExoPlayer 1's DataSpec (not served by any registry): the fields the app's code
// reads; a length of -1 runs to the end.
package com.google.android.exoplayer.upstream;

public final class DataSpec {
    public final long absoluteStreamPosition;
    public final long length;
    public final String key;

    /**
     * Takes no uri, unlike ExoPlayer 1's constructor.
     */
    public DataSpec(long absoluteStreamPosition, long length, String key) {
        this.absoluteStreamPosition = absoluteStreamPosition;
        this.length = length;
        this.key = key;
    }
}

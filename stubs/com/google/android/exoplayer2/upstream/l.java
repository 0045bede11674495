// Stand-in for ExoPlayer 2's transfer listener (not served by any registry; one-letter names as
// the app's code uses them): a(source, spec) when a transfer starts, a(source, bytes) as bytes
// arrive, a(source) when it ends.
package com.google.android.exoplayer2.upstream;

public interface l<S> {
    void a(S source, DataSpec dataSpec);

    void a(S source, int bytesTransferred);

    void a(S source);
}

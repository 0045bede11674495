// Stand-in for ExoPlayer 2's cache data source factory without flags (not served by any registry;
// one-letter name as the app's code uses it).
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public class c extends b_2 {

    public c(Cache cache, DataSource.Factory upstreamFactory) {
        super(cache, upstreamFactory, 0);
    }
}

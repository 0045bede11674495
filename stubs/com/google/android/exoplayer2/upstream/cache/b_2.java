// Stand-in for ExoPlayer 2's cache data source factory (not served by any registry; one-letter name
// as the app's code uses it): data sources that read through the cache. The stand-in's cache takes
// no flags.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public class b_2 implements DataSource.Factory {
    private final Cache cache;
    private final DataSource.Factory upstreamFactory;

    public b_2(Cache cache, DataSource.Factory upstreamFactory, int flags) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public CacheDataSource createDataSource() {
        return new CacheDataSource(cache, upstreamFactory.createDataSource());
    }
}

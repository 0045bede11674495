// Stand-in for ExoPlayer 2's media source for one media file (not served by any registry;
// one-letter names as the app's code uses them): the media's address and cache key, read through
// the factory's data sources.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

public final class h implements k {
    private final Uri uri;
    private final String cacheKey;
    private final DataSource.Factory dataSourceFactory;

    private h(Uri uri, String cacheKey, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.cacheKey = cacheKey;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public DataSpec getDataSpec() {
        return new DataSpec(uri, 0, -1, cacheKey);
    }

    @Override
    public DataSource createDataSource() {
        return dataSourceFactory.createDataSource();
    }

    /** Makes media sources. */
    public static final class a_2 {
        private final DataSource.Factory dataSourceFactory;
        private String cacheKey;

        public a_2(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** Sets the cache key of the sources made next. */
        public a_2 a(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        /** Makes the source of the media at the address. */
        public h a(Uri uri) {
            return new h(uri, cacheKey, dataSourceFactory);
        }
    }
}

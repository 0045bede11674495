// Stand-in for ExoPlayer 2's ExtractorMediaSource (not served by any registry): one media file's
// address and cache key, read through the factory's data sources.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;
    private final String cacheKey;
    private final DataSource.Factory dataSourceFactory;

    private ExtractorMediaSource(Uri uri, String cacheKey, DataSource.Factory dataSourceFactory) {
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

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private String cacheKey;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setCustomCacheKey(String cacheKey) {
            // Can still be called after createMediaSource; ExoPlayer 2's factory throws then.
            this.cacheKey = cacheKey;
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, cacheKey, dataSourceFactory);
        }
    }
}

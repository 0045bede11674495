package com.amazon.comppai.videoclips;

import a.a.c;
import a.a.g;

import com.google.android.exoplayer2.upstream.cache.Cache;

import okhttp3.w;

/**
 * Gives out the cache data source factory that the prefetcher gets through its provider.
 */
public final class CacheDataSourceFactoryFactory implements c<com.google.android.exoplayer2.upstream.cache.b_2> {
    private final VideoClipsModule module;
    private final javax.a.a_2<w> httpClientProvider;
    private final javax.a.a_2<Cache> cacheProvider;

    /**
     * The asserts are checked only when assertions are enabled.
     */
    public CacheDataSourceFactoryFactory(VideoClipsModule module, javax.a.a_2<w> httpClientProvider, javax.a.a_2<Cache> cacheProvider) {
        assert module != null;
        this.module = module;
        assert httpClientProvider != null;
        this.httpClientProvider = httpClientProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public com.google.android.exoplayer2.upstream.cache.b_2 c() {
        return provideCacheDataSourceFactory();
    }

    public com.google.android.exoplayer2.upstream.cache.b_2 provideCacheDataSourceFactory() {
        // Asks both providers for values on each call, so whether the cache is shared depends on
        // the cache provider.
        return g.a(module.provideCacheDataSourceFactory(httpClientProvider.c(), cacheProvider.c()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static c<com.google.android.exoplayer2.upstream.cache.b_2> create(VideoClipsModule module, javax.a.a_2<w> httpClientProvider, javax.a.a_2<Cache> cacheProvider) {
        return new CacheDataSourceFactoryFactory(module, httpClientProvider, cacheProvider);
    }
}

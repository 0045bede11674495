/*
 * Supplies ExoPlayer's CacheDataSourceFactory to Dagger by delegating to VideoClipsModule. Each
 * get() goes through provideCacheDataSourceFactory(), which asks both providers for fresh values
 * and has the module build a new factory. Any sharing of the factory or its cache therefore comes
 * only from how these providers, or this factory, are scoped.
 */
package com.amazon.comppai.videoclips;


import com.google.android.exoplayer2.upstream.cache.Cache;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class CacheDataSourceFactoryFactory implements Factory<com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory> {
    private final VideoClipsModule module;
    private final Provider<OkHttpClient> httpClientProvider;
    private final Provider<Cache> cacheProvider;

    public CacheDataSourceFactoryFactory(VideoClipsModule module, Provider<OkHttpClient> httpClientProvider, Provider<Cache> cacheProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null provider is stored
        // and fails with a NullPointerException on the first get().
        assert module != null;
        this.module = module;
        assert httpClientProvider != null;
        this.httpClientProvider = httpClientProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory get() {
        return provideCacheDataSourceFactory();
    }

    public com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory provideCacheDataSourceFactory() {
        // A null from the module becomes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.provideCacheDataSourceFactory(httpClientProvider.get(), cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory> create(VideoClipsModule module, Provider<OkHttpClient> httpClientProvider, Provider<Cache> cacheProvider) {
        return new CacheDataSourceFactoryFactory(module, httpClientProvider, cacheProvider);
    }
}

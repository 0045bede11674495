package com.amazon.comppai.videoclips;

import a.a.c;
import a.a.g;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.Cache;

import okhttp3.w;

/**
 * Gives out the pooling player engine; the pool belongs to each engine instance.
 */
public final class MediaSourceFactoryFactory implements c<VideoPlayer.PlayerEngine> {
    private final VideoClipsModule module;
    private final javax.a.a_2<Context> contextProvider;
    private final javax.a.a_2<w> httpClientProvider;
    private final javax.a.a_2<Cache> cacheProvider;

    /**
     * The asserts are checked only when assertions are enabled.
     */
    public MediaSourceFactoryFactory(VideoClipsModule module, javax.a.a_2<Context> contextProvider, javax.a.a_2<w> httpClientProvider, javax.a.a_2<Cache> cacheProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert httpClientProvider != null;
        this.httpClientProvider = httpClientProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public VideoPlayer.PlayerEngine c() {
        return provideMediaSourceFactory();
    }

    public VideoPlayer.PlayerEngine provideMediaSourceFactory() {
        // Each call makes a new engine with an empty pool, so players released to one engine
        // cannot be reused by another.
        return g.a(module.provideMediaSourceFactory(contextProvider.c(), httpClientProvider.c(), cacheProvider.c()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static c<VideoPlayer.PlayerEngine> create(VideoClipsModule module, javax.a.a_2<Context> contextProvider, javax.a.a_2<w> httpClientProvider, javax.a.a_2<Cache> cacheProvider) {
        return new MediaSourceFactoryFactory(module, contextProvider, httpClientProvider, cacheProvider);
    }
}

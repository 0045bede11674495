/*
 * Supplies a VideoPlayer.PlayerEngine to Dagger, though the class is named for a media source
 * factory. Each get() reads a Context, an OkHttpClient and a Cache from the providers and calls
 * VideoClipsModule.provideMediaSourceFactory. That method returns a new engine with its own empty
 * player pool, so two get() calls yield engines that share no pooled players.
 */
package com.amazon.comppai.videoclips;


import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.Cache;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class MediaSourceFactoryFactory implements Factory<VideoPlayer.PlayerEngine> {
    private final VideoClipsModule module;
    private final Provider<Context> contextProvider;
    private final Provider<OkHttpClient> httpClientProvider;
    private final Provider<Cache> cacheProvider;

    public MediaSourceFactoryFactory(VideoClipsModule module, Provider<Context> contextProvider, Provider<OkHttpClient> httpClientProvider, Provider<Cache> cacheProvider) {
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
    public VideoPlayer.PlayerEngine get() {
        return provideMediaSourceFactory();
    }

    public VideoPlayer.PlayerEngine provideMediaSourceFactory() {
        // The engine keeps the Cache it is given for every media source it creates. The Cache
        // provider therefore decides whether playback shares its cache with the
        // CacheDataSourceFactory built by CacheDataSourceFactoryFactory.
        return Preconditions.checkNotNull(module.provideMediaSourceFactory(contextProvider.get(), httpClientProvider.get(), cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VideoPlayer.PlayerEngine> create(VideoClipsModule module, Provider<Context> contextProvider, Provider<OkHttpClient> httpClientProvider, Provider<Cache> cacheProvider) {
        return new MediaSourceFactoryFactory(module, contextProvider, httpClientProvider, cacheProvider);
    }
}

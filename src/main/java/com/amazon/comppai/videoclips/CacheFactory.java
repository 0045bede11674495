package com.amazon.comppai.videoclips;

import a.a.c;
import a.a.g;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.Cache;

/**
 * Gives out the module's playback cache, and rejects null.
 */
public final class CacheFactory implements c<Cache> {
    private final VideoClipsModule module;
    private final javax.a.a_2<Context> contextProvider;

    public CacheFactory(VideoClipsModule module, javax.a.a_2<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public Cache c() {
        return provideCache();
    }

    public Cache provideCache() {
        // Every call builds a new cache over the same directory, so sharing one cache depends on
        // how this factory is wired.
        return g.a(module.provideCache(contextProvider.c()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static c<Cache> create(VideoClipsModule module, javax.a.a_2<Context> contextProvider) {
        return new CacheFactory(module, contextProvider);
    }
}

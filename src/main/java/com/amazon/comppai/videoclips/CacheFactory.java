/*
 * Supplies the ExoPlayer Cache for video clips to Dagger. Each get() reads the Context provider
 * and calls VideoClipsModule.provideCache, which builds a new SimpleCache over the app cache
 * directory, so reuse of one cache depends on how this factory is scoped.
 */
package com.amazon.comppai.videoclips;


import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.Cache;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheFactory implements Factory<Cache> {
    private final VideoClipsModule module;
    private final Provider<Context> contextProvider;

    public CacheFactory(VideoClipsModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public Cache get() {
        return provideCache();
    }

    public Cache provideCache() {
        // A null cache from the module is rejected here with a NullPointerException.
        return Preconditions.checkNotNull(module.provideCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Cache> create(VideoClipsModule module, Provider<Context> contextProvider) {
        return new CacheFactory(module, contextProvider);
    }
}

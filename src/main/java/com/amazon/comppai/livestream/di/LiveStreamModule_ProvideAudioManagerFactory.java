/*
 * Supplies the platform AudioManager. Each get resolves a Context and hands it to
 * LiveStreamModule.provideAudioManager, which looks up the audio system service. A null lookup
 * result is rejected by Preconditions.checkNotNull with a NullPointerException instead of reaching
 * the caller. create is a static shortcut for the constructor.
 */
package com.amazon.comppai.livestream.di;

import android.content.Context;
import android.media.AudioManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveStreamModule_ProvideAudioManagerFactory implements Factory<AudioManager> {
    private final LiveStreamModule module;
    private final Provider<Context> contextProvider;

    public LiveStreamModule_ProvideAudioManagerFactory(LiveStreamModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public AudioManager get() {
        return Preconditions.checkNotNull(
                module.provideAudioManager(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AudioManager> create(LiveStreamModule module, Provider<Context> contextProvider) {
        return new LiveStreamModule_ProvideAudioManagerFactory(module, contextProvider);
    }
}

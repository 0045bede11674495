/*
 * Supplies AudioFocusManager values by resolving the ClientConfig provider and passing the result
 * to LiveStreamModule.provideAudioFocusManager on every get. Preconditions.checkNotNull turns a
 * null result into a NullPointerException with the message shown. The constructor's asserts run
 * only with Java assertions enabled.
 */
package com.amazon.comppai.livestream.di;

import com.amazon.livestream.audio.AudioFocusManager;
import com.amazon.livestream.client.ClientConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveStreamModule_ProvideAudioFocusManagerFactory implements Factory<AudioFocusManager> {
    private final LiveStreamModule module;
    private final Provider<ClientConfig> clientConfigProvider;

    public LiveStreamModule_ProvideAudioFocusManagerFactory(LiveStreamModule module, Provider<ClientConfig> clientConfigProvider) {
        assert module != null;
        this.module = module;
        assert clientConfigProvider != null;
        this.clientConfigProvider = clientConfigProvider;
    }

    @Override
    public AudioFocusManager get() {
        // The ClientConfig provider is asked again on every call before the module method runs.
        return Preconditions.checkNotNull(
                module.provideAudioFocusManager(clientConfigProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AudioFocusManager> create(LiveStreamModule module, Provider<ClientConfig> clientConfigProvider) {
        return new LiveStreamModule_ProvideAudioFocusManagerFactory(module, clientConfigProvider);
    }
}

/*
 * Supplies the SDK's LiveStreamClientFactory. Each get resolves a ClientConfig and then an
 * OkHttpClient, and passes both to LiveStreamModule.provideLiveStreamClientFactory, which builds a
 * new factory around them. Preconditions.checkNotNull rejects a null result with a
 * NullPointerException.
 */
package com.amazon.comppai.livestream.di;

import com.amazon.livestream.client.ClientConfig;
import com.amazon.livestream.client.LiveStreamClientFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The HTTP client type is okhttp3.OkHttpClient; the factory passes it unchanged to LiveStreamClientFactory.
 */
public final class LiveStreamModule_ProvideLiveStreamClientFactory implements Factory<LiveStreamClientFactory> {
    private final LiveStreamModule module;
    private final Provider<ClientConfig> clientConfigProvider;
    private final Provider<OkHttpClient> httpClientProvider;

    /**
     * The asserts run only with assertions enabled. Otherwise a null provider fails at the first
     * get.
     */
    public LiveStreamModule_ProvideLiveStreamClientFactory(LiveStreamModule module, Provider<ClientConfig> clientConfigProvider, Provider<OkHttpClient> httpClientProvider) {
        assert module != null;
        this.module = module;
        assert clientConfigProvider != null;
        this.clientConfigProvider = clientConfigProvider;
        assert httpClientProvider != null;
        this.httpClientProvider = httpClientProvider;
    }

    @Override
    public LiveStreamClientFactory get() {
        // Each call builds a new client factory. Any sharing of the config or HTTP client comes
        // from the providers' own bindings.
        return Preconditions.checkNotNull(
                module.provideLiveStreamClientFactory(clientConfigProvider.get(), httpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LiveStreamClientFactory> create(LiveStreamModule module, Provider<ClientConfig> clientConfigProvider, Provider<OkHttpClient> httpClientProvider) {
        return new LiveStreamModule_ProvideLiveStreamClientFactory(module, clientConfigProvider, httpClientProvider);
    }
}

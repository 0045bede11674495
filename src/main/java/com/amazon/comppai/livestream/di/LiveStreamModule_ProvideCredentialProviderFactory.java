/*
 * Supplies CredentialProvider. Each get resolves an AccessTokenProvider, and
 * LiveStreamModule.provideCredentialProvider wraps it in a new AccessTokenCredentialProvider,
 * which asks that token provider on every getCredential. The token provider is therefore fixed
 * when get runs, not looked up again for each credential request. A null result is rejected by
 * Preconditions.checkNotNull.
 */
package com.amazon.comppai.livestream.di;

import com.amazon.comppai.networking.AccessTokenProvider;
import com.amazon.livestream.credentials.CredentialProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveStreamModule_ProvideCredentialProviderFactory implements Factory<CredentialProvider> {
    private final LiveStreamModule module;
    private final Provider<AccessTokenProvider> accessTokenProvider;

    public LiveStreamModule_ProvideCredentialProviderFactory(LiveStreamModule module, Provider<AccessTokenProvider> accessTokenProvider) {
        assert module != null;
        this.module = module;
        assert accessTokenProvider != null;
        this.accessTokenProvider = accessTokenProvider;
    }

    @Override
    public CredentialProvider get() {
        return Preconditions.checkNotNull(
                module.provideCredentialProvider(accessTokenProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CredentialProvider> create(LiveStreamModule module, Provider<AccessTokenProvider> accessTokenProvider) {
        return new LiveStreamModule_ProvideCredentialProviderFactory(module, accessTokenProvider);
    }
}

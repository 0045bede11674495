/*
 * Supplies ClientConfig. Each get resolves all five providers in argument order and calls
 * LiveStreamModule.provideClientConfig, so every call builds a new config from the current
 * settings. The Context provider feeds a cast to the application class inside the module, so it
 * must yield the application context. Preconditions.checkNotNull rejects a null config with a
 * NullPointerException.
 */
package com.amazon.comppai.livestream.di;

import android.content.Context;

import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.livestream.client.ClientConfig;
import com.amazon.livestream.credentials.CredentialProvider;
import com.amazon.livestream.logging.LogRedactor;
import com.amazon.livestream.metrics.TimingReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveStreamModule_ProvideClientConfigFactory implements Factory<ClientConfig> {
    private final LiveStreamModule module;
    private final Provider<Context> contextProvider;
    private final Provider<DebugSettings> debugSettingsProvider;
    private final Provider<CredentialProvider> credentialProvider;
    private final Provider<LogRedactor> logRedactorProvider;
    private final Provider<TimingReporter> timingReporterProvider;

    public LiveStreamModule_ProvideClientConfigFactory(LiveStreamModule module, Provider<Context> contextProvider, Provider<DebugSettings> debugSettingsProvider, Provider<CredentialProvider> credentialProvider, Provider<LogRedactor> logRedactorProvider, Provider<TimingReporter> timingReporterProvider) {
        // These asserts run only with Java assertions enabled. Otherwise a null provider is kept
        // and fails at the first get.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert debugSettingsProvider != null;
        this.debugSettingsProvider = debugSettingsProvider;
        assert credentialProvider != null;
        this.credentialProvider = credentialProvider;
        assert logRedactorProvider != null;
        this.logRedactorProvider = logRedactorProvider;
        assert timingReporterProvider != null;
        this.timingReporterProvider = timingReporterProvider;
    }

    @Override
    public ClientConfig get() {
        // Providers are resolved left to right. If one throws, the later ones are never asked and
        // no config is built.
        return Preconditions.checkNotNull(
                module.provideClientConfig(contextProvider.get(), debugSettingsProvider.get(), credentialProvider.get(), logRedactorProvider.get(), timingReporterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut that returns a new factory around the same module and providers.
     */
    public static Factory<ClientConfig> create(LiveStreamModule module, Provider<Context> contextProvider, Provider<DebugSettings> debugSettingsProvider, Provider<CredentialProvider> credentialProvider, Provider<LogRedactor> logRedactorProvider, Provider<TimingReporter> timingReporterProvider) {
        return new LiveStreamModule_ProvideClientConfigFactory(module, contextProvider, debugSettingsProvider, credentialProvider, logRedactorProvider, timingReporterProvider);
    }
}

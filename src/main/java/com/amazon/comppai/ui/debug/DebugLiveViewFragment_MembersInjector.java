/*
 * Dagger members injector that fills the two package-private fields of DebugLiveViewFragment from
 * their providers. create builds an instance, and injectMembers calls each provider's get() on
 * every injection and writes the result straight into the fragment.
 */
package com.amazon.comppai.ui.debug;

import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.ui.settings.DebugSettings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DebugLiveViewFragment_MembersInjector implements MembersInjector<DebugLiveViewFragment> {
    private final Provider<PieFsClient> pieFrontServiceProvider;

    private final Provider<DebugSettings> settingsProvider;

    public DebugLiveViewFragment_MembersInjector(Provider<PieFsClient> pieFrontServiceProvider, Provider<DebugSettings> settingsProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is first
        // noticed when injectMembers calls get() on it.
        assert pieFrontServiceProvider != null;
        this.pieFrontServiceProvider = pieFrontServiceProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    public static MembersInjector<DebugLiveViewFragment> create(Provider<PieFsClient> pieFrontServiceProvider, Provider<DebugSettings> settingsProvider) {
        return new DebugLiveViewFragment_MembersInjector(pieFrontServiceProvider, settingsProvider);
    }

    @Override public void injectMembers(DebugLiveViewFragment instance) {
        // A null fragment fails before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.pieFrontService = pieFrontServiceProvider.get();
        instance.settings = settingsProvider.get();
    }
}

/*
 * Dagger members injector that fills the boot receiver's authManager field from a provider each
 * time injectMembers is called.
 */
package com.amazon.comppai.utils;

import com.amazon.comppai.authentication.AuthManager;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the boot receiver's fields from the graph's providers.
 */
public final class ComppaiAutoStartReceiverMembersInjector implements MembersInjector<ComppaiAutoStartReceiver> {
    private final Provider<AuthManager> authManagerProvider;

    public ComppaiAutoStartReceiverMembersInjector(Provider<AuthManager> authManagerProvider) {
        this.authManagerProvider = authManagerProvider;
    }

    public static MembersInjector<ComppaiAutoStartReceiver> create(Provider<AuthManager> authManagerProvider) {
        return new ComppaiAutoStartReceiverMembersInjector(authManagerProvider);
    }

    @Override
    public void injectMembers(ComppaiAutoStartReceiver instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls get() on every injection, so each receiver takes whatever instance the provider
        // returns at that moment.
        instance.authManager = authManagerProvider.get();
    }
}

/*
 * Supplies WifiListTask's fields: holds providers for the CredentialLockerClient and the EventBus,
 * and on every injectMembers call pulls one value from each into the task's package-private
 * fields. Each call fetches fresh values, so whether tasks share instances depends on the
 * providers.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import com.amazon.whisperjoin.credentiallocker.CredentialLockerClient;

import dagger.MembersInjector;

public final class WifiListTaskInjector implements MembersInjector<WifiListTask> {
    private final javax.inject.Provider<com.amazon.whisperjoin.credentiallocker.CredentialLockerClient> credentialLockerClientProvider;

    private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;

    public WifiListTaskInjector(
            javax.inject.Provider<CredentialLockerClient> credentialLockerClientProvider,
            javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider) {

        // Both asserts run only when assertions are enabled.
        assert credentialLockerClientProvider != null;
        this.credentialLockerClientProvider = credentialLockerClientProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * Static factory that forwards both providers, in the same order, to the constructor.
     */
    public static MembersInjector<WifiListTask> create(
            javax.inject.Provider<CredentialLockerClient> credentialLockerClientProvider,
            javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider) {
        return new WifiListTaskInjector(credentialLockerClientProvider, eventBusProvider);
    }

    @Override
    public void injectMembers(WifiListTask instance) {

        // A null task is rejected before either provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.credentialLockerClient = credentialLockerClientProvider.get();
        instance.eventBus = eventBusProvider.get();
    }
}

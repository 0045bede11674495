/*
 * Assigns LinkCodeTask's dependencies: holds providers for the event bus and AuthManager, and on
 * each injectMembers call fetches one value from each and assigns it to the task's package-private
 * fields.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import com.amazon.comppai.authentication.AuthManager;

import dagger.MembersInjector;

public final class LinkCodeTaskInjector implements MembersInjector<LinkCodeTask> {
    private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;

    private final javax.inject.Provider<AuthManager> authManagerProvider;


    public LinkCodeTaskInjector(javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
                                javax.inject.Provider<AuthManager> authManagerProvider) {

        // These asserts run only when assertions are enabled, so null providers are not otherwise
        // caught here.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert authManagerProvider != null;
        this.authManagerProvider = authManagerProvider;
    }

    /**
     * Static factory that only forwards both providers to the constructor.
     */
    public static MembersInjector<LinkCodeTask> create(
            javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
            javax.inject.Provider<AuthManager> authManagerProvider) {
        return new LinkCodeTaskInjector(
                eventBusProvider, authManagerProvider);
    }


    @Override
    public void injectMembers(LinkCodeTask instance) {

        // Null tasks are refused before either provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
        instance.authManager = authManagerProvider.get();
    }
}

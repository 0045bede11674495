/*
 * Injects RegisterLinkCodeTask's fields: keeps providers for the event bus and PieFsClient, and on
 * every injectMembers call takes one value from each and writes it into the task's package-private
 * fields.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import com.amazon.comppai.networking.piefrontservice.PieFsClient;

import dagger.MembersInjector;

public final class RegisterLinkCodeTaskInjector implements MembersInjector<RegisterLinkCodeTask> {
    private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;

    private final javax.inject.Provider<PieFsClient> pieFsClientProvider;


    public RegisterLinkCodeTaskInjector(javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
                                        javax.inject.Provider<PieFsClient> pieFsClientProvider) {

        // Checked only when assertions are enabled.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert pieFsClientProvider != null;
        this.pieFsClientProvider = pieFsClientProvider;
    }

    /**
     * Convenience factory that forwards both providers unchanged to the constructor.
     */
    public static MembersInjector<RegisterLinkCodeTask> create(
            javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
            javax.inject.Provider<PieFsClient> pieFsClientProvider) {
        return new RegisterLinkCodeTaskInjector(
                eventBusProvider, pieFsClientProvider);
    }


    @Override
    public void injectMembers(RegisterLinkCodeTask instance) {

        // A null task is refused before either provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
        instance.pieFsClient = pieFsClientProvider.get();
    }
}

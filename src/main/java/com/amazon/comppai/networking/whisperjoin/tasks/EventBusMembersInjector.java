/*
 * Dagger members injector that fills the eventBus field of a StopProvisioningTask from the
 * provider given at construction.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class EventBusMembersInjector implements MembersInjector<StopProvisioningTask> {
    private final Provider<EventBus> eventBusProvider;

    public EventBusMembersInjector(Provider<EventBus> eventBusProvider) {
        // The assert runs only when assertions are enabled; otherwise a null provider is stored
        // and fails later inside injectMembers.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<StopProvisioningTask> create(Provider<EventBus> eventBusProvider) {
        return new EventBusMembersInjector(eventBusProvider);
    }

    @Override
    public void injectMembers(StopProvisioningTask instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Asks the provider on every call, so whether tasks share one EventBus depends on the
            // provider's scoping.
            instance.eventBus = this.eventBusProvider.get();
        }
    }
}

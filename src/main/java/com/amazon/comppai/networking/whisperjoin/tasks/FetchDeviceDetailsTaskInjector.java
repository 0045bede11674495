/*
 * Writes a value from the stored EventBus provider into the package-private eventBus field of
 * FetchDeviceDetailsTask each time injectMembers is called.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import dagger.MembersInjector;

public final class FetchDeviceDetailsTaskInjector implements MembersInjector<FetchDeviceDetailsTask> {
    private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;

    public FetchDeviceDetailsTaskInjector(javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider) {

        // This check runs only when Java assertions are enabled.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<FetchDeviceDetailsTask> create(javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider) {
        return new FetchDeviceDetailsTaskInjector(eventBusProvider);
    }


    @Override
    public void injectMembers(FetchDeviceDetailsTask instance) {

        // A null task is rejected explicitly before any field is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
    }
}

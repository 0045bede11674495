/*
 * Dagger members injector for SaveWifiTask that, on each injectMembers call, assigns a value from
 * its EventBus provider to the task's package-private eventBus field.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import dagger.MembersInjector;

public final class SaveWifiTaskInjector implements MembersInjector<SaveWifiTask> {
    private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;

    public SaveWifiTaskInjector(javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider) {

        // Enforced only when assertions are enabled.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<SaveWifiTask> create(javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider) {
        return new SaveWifiTaskInjector(eventBusProvider);
    }


    @Override
    public void injectMembers(SaveWifiTask instance) {

        // Null tasks are refused before the provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
    }
}

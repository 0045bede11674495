/*
 * Dagger members injector for WifiScanTask that copies a value from its EventBus provider into the
 * task's package-private eventBus field on each injectMembers call.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import dagger.MembersInjector;

public final class WifiScanTaskInjector implements MembersInjector<WifiScanTask> {
    private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;

    public WifiScanTaskInjector(javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider) {

        // Checked only when assertions are enabled.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<WifiScanTask> create(javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider) {
        return new WifiScanTaskInjector(eventBusProvider);
    }


    @Override
    public void injectMembers(WifiScanTask instance) {

        // Null tasks are refused before the provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
    }
}

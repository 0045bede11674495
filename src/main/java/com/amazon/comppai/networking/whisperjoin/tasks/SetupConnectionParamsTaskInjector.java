/*
 * Builds injectors for SetupConnectionParamsTask: each injectMembers call writes a value from the
 * stored EventBus provider into the task's package-private eventBus field.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import dagger.MembersInjector;

public final class SetupConnectionParamsTaskInjector implements MembersInjector<SetupConnectionParamsTask> {
    private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;

    public SetupConnectionParamsTaskInjector(javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider) {

        // This check runs only with assertions enabled.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * Static factory that just wraps the provider in a new injector.
     */
    public static MembersInjector<SetupConnectionParamsTask> create(javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider) {
        return new SetupConnectionParamsTaskInjector(eventBusProvider);
    }

    @Override
    public void injectMembers(SetupConnectionParamsTask instance) {

        // Null tasks are refused before the provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
    }
}

/*
 * Dagger's members injector for FeedbackDeviceAdapter: injectMembers fetches an EventBus from the
 * provider given to create and stores it in the adapter's eventBus field. It throws
 * NullPointerException for a null adapter, and the provider is read on every call, not once.
 */
package com.amazon.comppai.ui.feedback.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class FeedbackDeviceAdapter_MembersInjector implements MembersInjector<FeedbackDeviceAdapter> {
    private final Provider<EventBus> eventBusProvider;

    public FeedbackDeviceAdapter_MembersInjector(Provider<EventBus> eventBusProvider) {
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<FeedbackDeviceAdapter> create(Provider<EventBus> eventBusProvider) {
        return new FeedbackDeviceAdapter_MembersInjector(eventBusProvider);
    }

    @Override
    public void injectMembers(FeedbackDeviceAdapter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
    }
}

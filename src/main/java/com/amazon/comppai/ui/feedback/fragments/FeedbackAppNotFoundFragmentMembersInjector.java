/*
 * Dagger members injector that sets the fragment's package-private eventBus field, taking a fresh
 * value from its Provider on each injectMembers call.
 */
package com.amazon.comppai.ui.feedback.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class FeedbackAppNotFoundFragmentMembersInjector implements MembersInjector<FeedbackAppNotFoundFragment> {
    private final Provider<EventBus> eventBusProvider;

    public FeedbackAppNotFoundFragmentMembersInjector(Provider<EventBus> eventBusProvider) {
        // An assert only runs with assertions enabled; otherwise a null provider fails later, at
        // get().
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<FeedbackAppNotFoundFragment> create(Provider<EventBus> eventBusProvider) {
        return new FeedbackAppNotFoundFragmentMembersInjector(eventBusProvider);
    }

    @Override
    public void injectMembers(FeedbackAppNotFoundFragment instance) {
        // A null target is rejected before any field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
    }
}

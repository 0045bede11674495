/*
 * Sets CSFeedbackActivity's eventBus from the provider given at construction. The activity calls
 * injectMembers in onCreate, before it registers with that bus, so the field is set in time.
 */
package com.amazon.comppai.ui.feedback.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CSFeedbackActivity_MembersInjector implements MembersInjector<CSFeedbackActivity> {
    /**
     * Asserted non-null in the constructor only when Java assertions are on.
     */
    private final Provider<EventBus> eventBusProvider;

    public CSFeedbackActivity_MembersInjector(Provider<EventBus> eventBusProvider) {
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<CSFeedbackActivity> create(Provider<EventBus> eventBusProvider) {
        return new CSFeedbackActivity_MembersInjector(eventBusProvider);
    }

    @Override
    public void injectMembers(CSFeedbackActivity instance) {
        // Throws NullPointerException for a null activity before setting anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
    }
}

/*
 * Dagger's members injector for FeedbackActivity: it copies an EventBus, a PieDeviceStorage and an
 * AuthManager into the activity's fields. create only wraps the three providers, and nothing is
 * fetched until injectMembers runs. injectMembers then calls get on each provider in field order
 * and assigns the results. The injector holds no other state, so one instance can fill any number
 * of activities.
 */
package com.amazon.comppai.ui.feedback.activities;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class FeedbackActivity_MembersInjector implements MembersInjector<FeedbackActivity> {
    private final Provider<EventBus> eventBusProvider;
    private final Provider<PieDeviceStorage> pieDeviceStorageProvider;
    private final Provider<AuthManager> authManagerProvider;

    public FeedbackActivity_MembersInjector(Provider<EventBus> eventBusProvider,
            Provider<PieDeviceStorage> pieDeviceStorageProvider,
            Provider<AuthManager> authManagerProvider) {
        // Java asserts run only when assertions are enabled, so without them a null provider
        // passes here and fails later in injectMembers.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert pieDeviceStorageProvider != null;
        this.pieDeviceStorageProvider = pieDeviceStorageProvider;
        assert authManagerProvider != null;
        this.authManagerProvider = authManagerProvider;
    }

    public static MembersInjector<FeedbackActivity> create(Provider<EventBus> eventBusProvider,
            Provider<PieDeviceStorage> pieDeviceStorageProvider,
            Provider<AuthManager> authManagerProvider) {
        return new FeedbackActivity_MembersInjector(eventBusProvider, pieDeviceStorageProvider,
                authManagerProvider);
    }

    @Override
    public void injectMembers(FeedbackActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
        instance.pieDeviceStorage = pieDeviceStorageProvider.get();
        instance.authManager = authManagerProvider.get();
    }
}

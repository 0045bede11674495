/*
 * Dagger members injector that fills the package-private subscriptionManager, eventBus and
 * metricsRecorder fields of a SubscriptionWebFragment from three providers, asking each provider
 * once per injectMembers call. The fragment reads subscriptionManager in onCreate right after its
 * inject call, and eventBus and metricsRecorder in later lifecycle steps, so all three must be set
 * by then.
 */
package com.amazon.comppai.subscription.ui.screens;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.subscription.SubscriptionManager;

import dagger.MembersInjector;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SubscriptionWebFragmentInjector implements MembersInjector<SubscriptionWebFragment> {
    private final Provider<SubscriptionManager> subscriptionManagerProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<MetricsRecorder> metricsRecorderProvider;

    public SubscriptionWebFragmentInjector(
            final Provider<SubscriptionManager> subscriptionManagerProvider,
            final Provider<EventBus> eventBusProvider,
            final Provider<MetricsRecorder> metricsRecorderProvider) {
        // The asserts are checked only when assertions are enabled; otherwise a null provider is
        // stored and fails with a NullPointerException at injection time.
        assert (subscriptionManagerProvider != null);
        this.subscriptionManagerProvider = subscriptionManagerProvider;

        assert (eventBusProvider != null);
        this.eventBusProvider = eventBusProvider;

        assert (metricsRecorderProvider != null);
        this.metricsRecorderProvider = metricsRecorderProvider;

    }

    /**
     * Static factory that only forwards to the constructor, returning the injector typed as the
     * MembersInjector interface.
     */
    public static MembersInjector<SubscriptionWebFragment> create(
            final Provider<SubscriptionManager> subscriptionManagerProvider,
            final Provider<EventBus> eventBusProvider,
            final Provider<MetricsRecorder> metricsRecorderProvider) {
        return new SubscriptionWebFragmentInjector(subscriptionManagerProvider,
                eventBusProvider,
                metricsRecorderProvider);
    }

    @Override
    public void injectMembers(final SubscriptionWebFragment instance) {
        // A null fragment is rejected before any provider is asked for a value.
        if (instance == null)
            throw new NullPointerException("Cannot inject members into a null reference");

        // Direct field writes work because the fragment's fields are package-private and this
        // class shares its package.
        instance.subscriptionManager = subscriptionManagerProvider.get();
        instance.eventBus = eventBusProvider.get();
        instance.metricsRecorder = metricsRecorderProvider.get();
    }
}

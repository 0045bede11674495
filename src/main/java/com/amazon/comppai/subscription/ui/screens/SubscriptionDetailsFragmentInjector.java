/*
 * Dagger members injector for SubscriptionDetailsFragment. It assigns the fragment's four
 * dependency fields: the subscription manager, the polling manager, the event bus and the metrics
 * recorder. All four are written in a single injectMembers call, with one get() per provider, so
 * they are set together and all replaced together if injection is repeated. The fragment reads
 * subscriptionManager in onCreate right after injecting, and the other fields in later lifecycle
 * steps.
 */
package com.amazon.comppai.subscription.ui.screens;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.subscription.SubscriptionPollingManager;

import dagger.MembersInjector;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SubscriptionDetailsFragmentInjector implements MembersInjector<SubscriptionDetailsFragment> {
    private final Provider<SubscriptionManager> subscriptionManagerProvider;
    private final Provider<SubscriptionPollingManager> subscriptionPollerProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<MetricsRecorder> metricsRecorderProvider;

    public SubscriptionDetailsFragmentInjector(
            final Provider<SubscriptionManager> subscriptionManagerProvider,
            final Provider<SubscriptionPollingManager> subscriptionPollerProvider,
            final Provider<EventBus> eventBusProvider,
            final Provider<MetricsRecorder> metricsRecorderProvider) {

        // Each assert runs only when assertions are enabled; otherwise a null provider is kept and
        // fails with a NullPointerException in injectMembers.
        assert (subscriptionManagerProvider != null);
        this.subscriptionManagerProvider = subscriptionManagerProvider;

        assert (subscriptionPollerProvider != null);
        this.subscriptionPollerProvider = subscriptionPollerProvider;

        assert (eventBusProvider != null);
        this.eventBusProvider = eventBusProvider;

        assert (metricsRecorderProvider != null);
        this.metricsRecorderProvider = metricsRecorderProvider;
    }

    /**
     * Static factory that forwards to the constructor and returns the result typed as the
     * MembersInjector interface.
     */
    public static MembersInjector<SubscriptionDetailsFragment> create(
            final Provider<SubscriptionManager> subscriptionManagerProvider,
            final Provider<SubscriptionPollingManager> subscriptionPollerProvider,
            final Provider<EventBus> eventBusProvider,
            final Provider<MetricsRecorder> metricsRecorderProvider) {

        return new SubscriptionDetailsFragmentInjector(subscriptionManagerProvider,
                subscriptionPollerProvider,
                eventBusProvider,
                metricsRecorderProvider);
    }

    @Override
    public void injectMembers(final SubscriptionDetailsFragment instance) {
        // A null fragment is rejected before any provider is asked for a value.
        if (instance == null)
            throw new NullPointerException("Cannot inject members into a null reference");

        // The fields are written directly onto the fragment, which works because they are
        // package-private and this class is in the same package.
        instance.subscriptionManager = subscriptionManagerProvider.get();
        instance.subscriptionPoller = subscriptionPollerProvider.get();
        instance.eventBus = eventBusProvider.get();
        instance.metricsRecorder = metricsRecorderProvider.get();
    }
}

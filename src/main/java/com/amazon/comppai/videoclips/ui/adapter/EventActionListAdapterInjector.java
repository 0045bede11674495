/*
 * Assigns the event bus and metrics recorder to an action list adapter's package-private fields
 * from two providers. The adapter built through create is applied once per instance. A null
 * instance throws.
 */
package com.amazon.comppai.videoclips.ui.adapter;

import com.amazon.comppai.analytics.MetricsRecorder;

import javax.inject.Provider;
import dagger.MembersInjector;
import org.greenrobot.eventbus.EventBus;

public final class EventActionListAdapterInjector implements MembersInjector<EventActionListAdapter> {

    private final Provider<EventBus> eventBusProvider;
    private final Provider<MetricsRecorder> metricsProvider;

    public EventActionListAdapterInjector(
            Provider<EventBus> eventBusProvider,
            Provider<MetricsRecorder> metricsProvider) {

        // Assertions may be off at runtime, so a null provider can be stored and fail later.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert metricsProvider != null;
        this.metricsProvider = metricsProvider;
    }

    public static MembersInjector<EventActionListAdapter> create(
            Provider<EventBus> eventBusProvider,
            Provider<MetricsRecorder> metricsProvider) {
        return new EventActionListAdapterInjector(eventBusProvider, metricsProvider);
    }

    @Override
    public void injectMembers(EventActionListAdapter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // The providers are read again on each call, so repeated injection overwrites earlier
        // values.
        instance.eventBus = eventBusProvider.get();
        instance.metrics = metricsProvider.get();
    }
}

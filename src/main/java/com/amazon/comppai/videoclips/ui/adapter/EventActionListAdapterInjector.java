package com.amazon.comppai.videoclips.ui.adapter;

import a.b_2;
import com.amazon.comppai.analytics.MetricsRecorder;
import javax.a.a_2;

import org.greenrobot.eventbus.c;

/**
 * Fills the event bus and metrics fields of EventActionListAdapter from their providers.
 */
public final class EventActionListAdapterInjector implements b_2<EventActionListAdapter> {

    private final a_2<c> eventBusProvider;
    private final a_2<MetricsRecorder> metricsProvider;

    public EventActionListAdapterInjector(
            a_2<c> eventBusProvider,
            a_2<MetricsRecorder> metricsProvider) {

        // The assertions only run when assertions are enabled.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert metricsProvider != null;
        this.metricsProvider = metricsProvider;
    }

    public static b_2<EventActionListAdapter> create(
            a_2<c> eventBusProvider,
            a_2<MetricsRecorder> metricsProvider) {
        return new EventActionListAdapterInjector(eventBusProvider, metricsProvider);
    }

    @Override
    public void a(EventActionListAdapter instance) {
        // A null target fails at once instead of at the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        instance.eventBus = eventBusProvider.c();
        instance.metrics = metricsProvider.c();
    }
}

/*
 * Sets ErrorFragment's two injected fields, eventBus and metricsRecorder, from providers held
 * since construction. Each injectMembers call takes one fresh value from each provider, and
 * ErrorFragment makes that call in onCreate.
 */
package com.amazon.comppai.ui.error;

import com.amazon.comppai.analytics.MetricsRecorder;
import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of ErrorFragment from their providers.
 */
public final class ErrorFragment_MembersInjector implements MembersInjector<ErrorFragment> {
    /**
     * Source of the bus that the error screen's buttons post to.
     */
    private final Provider<EventBus> eventBusProvider;

    /**
     * Source of the recorder that logs each button press.
     */
    private final Provider<MetricsRecorder> metricsRecorderProvider;

    public ErrorFragment_MembersInjector(Provider<EventBus> eventBusProvider, Provider<MetricsRecorder> metricsRecorderProvider) {
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        // Checked only when Java assertions are enabled.
        assert metricsRecorderProvider != null;
        this.metricsRecorderProvider = metricsRecorderProvider;
    }

    public static MembersInjector<ErrorFragment> create(Provider<EventBus> eventBusProvider, Provider<MetricsRecorder> metricsRecorderProvider) {
        return new ErrorFragment_MembersInjector(eventBusProvider, metricsRecorderProvider);
    }

    /**
     * Throws NullPointerException for a null fragment, before any field is written.
     */
    @Override public void injectMembers(ErrorFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
        instance.metricsRecorder = metricsRecorderProvider.get();
    }
}

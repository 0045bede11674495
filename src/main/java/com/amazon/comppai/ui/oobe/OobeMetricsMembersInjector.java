/*
 * Dagger-style members injector that sets the analytics recorder on an existing OobeMetrics from a
 * provider. OobeMetricsFactory runs it right after construction, so every recording method has a
 * recorder to call.
 */
package com.amazon.comppai.ui.oobe;

import com.amazon.comppai.analytics.MetricsRecorder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OobeMetricsMembersInjector implements MembersInjector<OobeMetrics> {
    private final Provider<MetricsRecorder> analyticsProvider;

    public OobeMetricsMembersInjector(Provider<MetricsRecorder> analyticsProvider) {
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
    }

    public static MembersInjector<OobeMetrics> create(Provider<MetricsRecorder> analyticsProvider) {
        return new OobeMetricsMembersInjector(analyticsProvider);
    }

    @Override
    public void injectMembers(OobeMetrics instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked again on every call, so a reinjected instance may receive a
        // different recorder.
        instance.analytics = analyticsProvider.get();
    }
}

/*
 * Dagger factory that builds a new LiveStreamMetrics on each get(), taking the MetricsRecorder
 * from the provider at that call rather than at construction.
 */
package com.amazon.comppai.livestream.metrics;

import com.amazon.comppai.analytics.MetricsRecorder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Constructs {@link LiveStreamMetrics} objects
 */
public final class LiveStreamMetricsFactory implements Factory<LiveStreamMetrics> {
  private final Provider<MetricsRecorder> metricsProvider;

  public LiveStreamMetricsFactory(Provider<MetricsRecorder> metricsProvider) {
    // Checked only when assertions are enabled.
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
  }

  @Override
  public LiveStreamMetrics get() {
    return new LiveStreamMetrics(metricsProvider.get());
  }

  public static Factory<LiveStreamMetrics> create(Provider<MetricsRecorder> metricsProvider) {
    return new LiveStreamMetricsFactory(metricsProvider);
  }
}

/*
 * Dagger factory that constructs a new PieFsMetrics on each create call from the MetricsRecorder
 * its provider returns. get forwards to create, and newFactory only wraps the constructor.
 */
package com.amazon.comppai.analytics;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PieFsMetricsFactory implements Factory {
  private final Provider<MetricsRecorder> metricsProvider;

  public PieFsMetricsFactory(Provider<MetricsRecorder> metricsProvider) {
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
  }

  @Override public Object get() {
    return create();
  }

  public PieFsMetrics create() {
    return new PieFsMetrics(metricsProvider.get());
  }

  public static Factory<PieFsMetrics> newFactory(Provider<MetricsRecorder> metricsProvider) {
    return new PieFsMetricsFactory(metricsProvider);
  }
}

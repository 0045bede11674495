package com.amazon.comppai.analytics;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory that constructs a new GeofenceMetrics on each create call from the
 * MetricsRecorder its provider returns. get forwards to create, and newFactory only wraps the
 * constructor.
 */
public final class GeofenceMetricsFactory implements Factory {
  private final Provider<MetricsRecorder> metricsProvider;

  public GeofenceMetricsFactory(Provider<MetricsRecorder> metricsProvider) {
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
  }

  @Override public Object get() {
    return create();
  }

  public GeofenceMetrics create() {
    return new GeofenceMetrics(metricsProvider.get());
  }

  public static Factory<GeofenceMetrics> newFactory(Provider<MetricsRecorder> metricsProvider) {
    return new GeofenceMetricsFactory(metricsProvider);
  }
}

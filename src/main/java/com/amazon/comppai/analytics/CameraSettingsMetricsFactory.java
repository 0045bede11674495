/*
 * Dagger factory that constructs a new CameraSettingsMetrics on each create call, with the
 * MetricsRecorder read from the provider at that moment. get forwards to create, and newFactory
 * only wraps the constructor.
 */
package com.amazon.comppai.analytics;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CameraSettingsMetricsFactory implements Factory {
  private final Provider<MetricsRecorder> metricsProvider;

  public CameraSettingsMetricsFactory(Provider<MetricsRecorder> metricsProvider) {
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
  }

  @Override public Object get() {
    return create();
  }

  public CameraSettingsMetrics create() {
    return new CameraSettingsMetrics(metricsProvider.get());
  }

  public static Factory<CameraSettingsMetrics> newFactory(Provider<MetricsRecorder> metricsProvider) {
    return new CameraSettingsMetricsFactory(metricsProvider);
  }
}

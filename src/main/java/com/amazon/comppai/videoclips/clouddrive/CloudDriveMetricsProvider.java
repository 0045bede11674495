/*
 * Dagger factory that builds a new CloudDriveMetrics around the current MetricsRecorder on each
 * get() call; it keeps no instance itself, so any sharing comes from how the binding is scoped.
 */
package com.amazon.comppai.videoclips.clouddrive;

import com.amazon.comppai.analytics.MetricsRecorder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CloudDriveMetricsProvider implements Factory<CloudDriveMetrics> {
  private final Provider<MetricsRecorder> reporterProvider;

  public CloudDriveMetricsProvider(Provider<MetricsRecorder> reporterProvider) {
    assert reporterProvider != null;
    this.reporterProvider = reporterProvider;
  }

  @Override
  public CloudDriveMetrics get() {
    return new CloudDriveMetrics(reporterProvider.get());
  }

  public static Factory<CloudDriveMetrics> create(Provider<MetricsRecorder> reporterProvider) {
    return new CloudDriveMetricsProvider(reporterProvider);
  }

}

/*
 * Dagger factory that builds a new VideoClipManager on each get() call, using a recorder taken
 * from the provider at that moment.
 */
package com.amazon.comppai.videoclips;

import com.amazon.comppai.analytics.MetricsRecorder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoClipTrackerFactory implements Factory<VideoClipManager> {
  private final Provider<MetricsRecorder> metricsProvider;

  public VideoClipTrackerFactory(Provider<MetricsRecorder> metricsProvider) {
    // This check runs only when assertions are enabled.
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
  }

  @Override
  public VideoClipManager get() {

    return new VideoClipManager(
        metricsProvider.get()
    );
  }

  public static Factory<VideoClipManager> create(
      Provider<MetricsRecorder> metricsProvider) {
    return new VideoClipTrackerFactory(metricsProvider);
  }
}

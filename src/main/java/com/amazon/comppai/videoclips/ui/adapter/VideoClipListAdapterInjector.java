/*
 * Assigns a metrics recorder from its provider to a clip list adapter's package-private field. A
 * null adapter throws, and each call reads the provider again.
 */
package com.amazon.comppai.videoclips.ui.adapter;

import com.amazon.comppai.analytics.MetricsRecorder;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class VideoClipListAdapterInjector implements MembersInjector<VideoClipListAdapter> {
  private final Provider<MetricsRecorder> metricsProvider;

  public VideoClipListAdapterInjector(
      Provider<MetricsRecorder> metricsProvider) {  
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
  }

  public static MembersInjector<VideoClipListAdapter> create(
      Provider<MetricsRecorder> metricsProvider) {  
    return new VideoClipListAdapterInjector(metricsProvider);
  }

  @Override
  public void injectMembers(VideoClipListAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    // Only this field is injected. The handler and selection set are made by the adapter itself.
    instance.metrics = metricsProvider.get();
  }
}

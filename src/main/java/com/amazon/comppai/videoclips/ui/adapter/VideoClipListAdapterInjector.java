package com.amazon.comppai.videoclips.ui.adapter;

import a.b_2;
import com.amazon.comppai.analytics.MetricsRecorder;
import javax.a.a_2;

/**
 * Fills the metrics field of VideoClipListAdapter from its provider.
 */
public final class VideoClipListAdapterInjector implements b_2<VideoClipListAdapter> {
  private final a_2<MetricsRecorder> metricsProvider;

  public VideoClipListAdapterInjector(
      a_2<MetricsRecorder> metricsProvider) {  
    // Only checked when assertions are enabled.
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
  }

  public static b_2<VideoClipListAdapter> create(
      a_2<MetricsRecorder> metricsProvider) {  
    return new VideoClipListAdapterInjector(metricsProvider);
  }

  @Override
  public void a(VideoClipListAdapter instance) {
    // A null target fails at once with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    instance.metrics = metricsProvider.c();
  }
}

/*
 * Dagger members injector that fills the four package-private dependency fields of a
 * DeleteVideoClipTask from providers. The constructor stores one provider per field. injectMembers
 * then calls get on each provider and assigns the result to the matching field. The task
 * constructor reaches this injector through the application component. Whether get returns a
 * shared or a fresh object depends on each provider's binding.
 */
package com.amazon.comppai.videoclips.actions;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.videoclips.VideoClipManager;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DeleteVideoClipTaskMembersInjector implements MembersInjector<DeleteVideoClipTask> {
  private final Provider<DatabaseClipCache> videoClipRepositoryProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<MetricsRecorder> metricsRecorderProvider;

  private final Provider<VideoClipManager> videoClipStoreProvider;

  /**
   * The asserts check each provider for null only when JVM assertions are enabled.
   */
  public DeleteVideoClipTaskMembersInjector(Provider<DatabaseClipCache> videoClipRepositoryProvider, Provider<EventBus> eventBusProvider, Provider<MetricsRecorder> metricsRecorderProvider, Provider<VideoClipManager> videoClipStoreProvider) {  
    assert videoClipRepositoryProvider != null;
    this.videoClipRepositoryProvider = videoClipRepositoryProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert metricsRecorderProvider != null;
    this.metricsRecorderProvider = metricsRecorderProvider;
    assert videoClipStoreProvider != null;
    this.videoClipStoreProvider = videoClipStoreProvider;
  }

  /**
   * Static factory returning a new injector typed as the MembersInjector interface.
   */
  public static MembersInjector<DeleteVideoClipTask> create(Provider<DatabaseClipCache> videoClipRepositoryProvider, Provider<EventBus> eventBusProvider, Provider<MetricsRecorder> metricsRecorderProvider, Provider<VideoClipManager> videoClipStoreProvider) {  
      return new DeleteVideoClipTaskMembersInjector(videoClipRepositoryProvider, eventBusProvider, metricsRecorderProvider, videoClipStoreProvider);
  }

  @Override
  public void injectMembers(DeleteVideoClipTask instance) {  
    // A null task is rejected with an explicit message rather than failing on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is read once per injection, in field declaration order.
    instance.videoClipRepository = videoClipRepositoryProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.metricsRecorder = metricsRecorderProvider.get();
    instance.videoClipStore = videoClipStoreProvider.get();
  }
}

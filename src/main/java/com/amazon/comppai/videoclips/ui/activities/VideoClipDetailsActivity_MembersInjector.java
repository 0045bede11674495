/*
 * A Dagger members injector that fills the nine package-private dependency fields of
 * VideoClipDetailsActivity from providers supplied at construction. create is a static factory
 * that takes the same arguments as the constructor, in the same order. injectMembers takes one
 * value from each provider per call, so whether activities share an instance depends on how each
 * provider is scoped.
 */
package com.amazon.comppai.videoclips.ui.activities;

import android.arch.lifecycle.ViewModelProvider;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.videoclips.VideoClipManager;
import com.amazon.comppai.videoclips.VideoPlayer;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoClipDetailsActivity_MembersInjector implements MembersInjector<VideoClipDetailsActivity> {
  /**
   * There is one provider per injected activity field; all are final and fixed when the injector
   * is built.
   */
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<DatabaseClipCache> videoClipRepositoryProvider;

  private final Provider<PieCloudDriveClient> cloudDriveClientProvider;

  private final Provider<MetricsRecorder> metricsRecorderProvider;

  private final Provider<VideoClipManager> videoClipStoreProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<PieDeviceStorage> deviceStorageProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<VideoPlayer.PlayerEngine> clipSourceProvider;

  public VideoClipDetailsActivity_MembersInjector(
      Provider<AuthManager> authManagerProvider,
      Provider<DatabaseClipCache> videoClipRepositoryProvider,
      Provider<PieCloudDriveClient> cloudDriveClientProvider,
      Provider<MetricsRecorder> metricsRecorderProvider,
      Provider<VideoClipManager> videoClipStoreProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<PieDeviceStorage> deviceStorageProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<VideoPlayer.PlayerEngine> clipSourceProvider) {
    // These null checks run only when Java assertions are enabled at runtime; otherwise the
    // providers are stored unchecked.
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
    assert videoClipRepositoryProvider != null;
    this.videoClipRepositoryProvider = videoClipRepositoryProvider;
    assert cloudDriveClientProvider != null;
    this.cloudDriveClientProvider = cloudDriveClientProvider;
    assert metricsRecorderProvider != null;
    this.metricsRecorderProvider = metricsRecorderProvider;
    assert videoClipStoreProvider != null;
    this.videoClipStoreProvider = videoClipStoreProvider;
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    assert deviceStorageProvider != null;
    this.deviceStorageProvider = deviceStorageProvider;
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    assert clipSourceProvider != null;
    this.clipSourceProvider = clipSourceProvider;
  }

  public static MembersInjector<VideoClipDetailsActivity> create(
      Provider<AuthManager> authManagerProvider,
      Provider<DatabaseClipCache> videoClipRepositoryProvider,
      Provider<PieCloudDriveClient> cloudDriveClientProvider,
      Provider<MetricsRecorder> metricsRecorderProvider,
      Provider<VideoClipManager> videoClipStoreProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<PieDeviceStorage> deviceStorageProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<VideoPlayer.PlayerEngine> clipSourceProvider) {
    // Passes every provider through unchanged, in the constructor's order, which the parameter
    // order here must match.
    return new VideoClipDetailsActivity_MembersInjector(
      authManagerProvider, 
      videoClipRepositoryProvider, 
      cloudDriveClientProvider, 
      metricsRecorderProvider, 
      videoClipStoreProvider, 
      subscriptionManagerProvider, 
      deviceStorageProvider, 
      viewModelFactoryProvider, 
      clipSourceProvider);
  }

  @Override
  public void injectMembers(VideoClipDetailsActivity instance) {
    // A null activity fails right away with an explicit message instead of on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get is called once per injection, in this order; a provider that returns new
    // instances gives each activity its own copy.
    instance.authManager = authManagerProvider.get();
    instance.videoClipRepository = videoClipRepositoryProvider.get();
    instance.cloudDriveClient = cloudDriveClientProvider.get();
    instance.metricsRecorder = metricsRecorderProvider.get();
    instance.videoClipStore = videoClipStoreProvider.get();
    instance.subscriptionManager = subscriptionManagerProvider.get();
    instance.deviceStorage = deviceStorageProvider.get();
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.clipSource = clipSourceProvider.get();
  }
}

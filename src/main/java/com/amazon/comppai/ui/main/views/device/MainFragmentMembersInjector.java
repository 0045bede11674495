/*
 * Writes seven dependencies into a MainFragment from Dagger providers held since construction.
 * Each injectMembers call takes one value from every provider and assigns it to the fragment's
 * package-visible fields, which is why this class sits in MainFragment's package. MainFragment
 * asks the app component for injection in onCreateView, so these fields are unset before that
 * point.
 */
package com.amazon.comppai.ui.main.views.device;

import android.arch.lifecycle.ViewModelProvider;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.livestream.metrics.LiveStreamMetrics;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;

import dagger.MembersInjector;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MainFragmentMembersInjector implements MembersInjector<MainFragment> {
  private final Provider<EventBus> eventBusProvider;
  
  private final Provider<PieCloudDriveClient> cloudDriveClientProvider;
  
  private final Provider<SubscriptionManager> subscriptionProvider;
  
  private final Provider<MetricsRecorder> analyticsProvider;
  
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
  
  private final Provider<DatabaseClipCache> videoClipRepositoryProvider;
  
  private final Provider<LiveStreamMetrics> liveStreamRepositoryProvider;
  
  /**
   * Each parameter has its own Provider type, so a swapped argument fails to compile. The asserts
   * run only with assertions enabled; otherwise a null provider is stored and fails later in
   * injectMembers.
   */
  public MainFragmentMembersInjector(Provider<EventBus> eventBusProvider, Provider<PieCloudDriveClient> cloudDriveClientProvider, Provider<SubscriptionManager> subscriptionProvider, Provider<MetricsRecorder> analyticsProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<DatabaseClipCache> videoClipRepositoryProvider, Provider<LiveStreamMetrics> liveStreamRepositoryProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert cloudDriveClientProvider != null;
    this.cloudDriveClientProvider = cloudDriveClientProvider;
    assert subscriptionProvider != null;
    this.subscriptionProvider = subscriptionProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    assert videoClipRepositoryProvider != null;
    this.videoClipRepositoryProvider = videoClipRepositoryProvider;
    assert liveStreamRepositoryProvider != null;
    this.liveStreamRepositoryProvider = liveStreamRepositoryProvider;
  }
  
  /**
   * Static factory that maps one to one onto the constructor and builds a new injector on each
   * call.
   */
  public static MembersInjector<MainFragment> create(Provider<EventBus> eventBusProvider, Provider<PieCloudDriveClient> cloudDriveClientProvider, Provider<SubscriptionManager> subscriptionProvider, Provider<MetricsRecorder> analyticsProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<DatabaseClipCache> videoClipRepositoryProvider, Provider<LiveStreamMetrics> liveStreamRepositoryProvider) {
    return new MainFragmentMembersInjector(eventBusProvider, cloudDriveClientProvider, subscriptionProvider, analyticsProvider, viewModelFactoryProvider, videoClipRepositoryProvider, liveStreamRepositoryProvider);
  }
  
  @Override
  public void injectMembers(MainFragment instance) {
    // A null fragment is rejected before any provider is touched.
    if (instance == null)
      throw new NullPointerException("Cannot inject members into a null reference"); 
    // Each provider's get runs once per injection in this order. Whether the fragment receives a
    // shared instance or a fresh one depends on how each provider was bound.
    instance.eventBus = this.eventBusProvider.get();
    instance.cloudDriveClient = this.cloudDriveClientProvider.get();
    instance.subscriptionManager = this.subscriptionProvider.get();
    instance.analytics = this.analyticsProvider.get();
    instance.viewModelFactory = this.viewModelFactoryProvider.get();
    instance.videoClipRepository = this.videoClipRepositoryProvider.get();
    instance.liveStreamRepository = this.liveStreamRepositoryProvider.get();
  }
}

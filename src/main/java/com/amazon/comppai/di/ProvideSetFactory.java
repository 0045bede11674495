/*
 * Gathers the video clip polling manager, the subscription polling manager and the device sync
 * manager from providers. It hands all three to AppModule.provideManagedComponents and returns the
 * Set<Pollable> that comes back.
 */
package com.amazon.comppai.di;

import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.subscription.SubscriptionPollingManager;
import com.amazon.comppai.utils.Pollable;
import com.amazon.comppai.videoclips.VideoClipPollingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

/**
 * Supplies the set of Pollable managers built by provideManagedComponents from three managers.
 * Adding a pollable means adding a provider here and a parameter in the module.
 */
public final class ProvideSetFactory implements Factory<Set<Pollable>> {
  private final AppModule module;

  private final Provider<VideoClipPollingManager> videoClipProvider;

  private final Provider<SubscriptionPollingManager> subscriptionProvider;

  private final Provider<PieDeviceSyncManager> pieDevicesProvider;

  public ProvideSetFactory(
      AppModule module,
      Provider<VideoClipPollingManager> videoClipProvider,
      Provider<SubscriptionPollingManager> subscriptionProvider,
      Provider<PieDeviceSyncManager> pieDevicesProvider) {
    // Every provider is asserted non-null, but these checks run only with assertions enabled.
    assert module != null;
    this.module = module;
    assert videoClipProvider != null;
    this.videoClipProvider = videoClipProvider;
    assert subscriptionProvider != null;
    this.subscriptionProvider = subscriptionProvider;
    assert pieDevicesProvider != null;
    this.pieDevicesProvider = pieDevicesProvider;
  }

  @Override
  public Set<Pollable> get() {
    // The providers are called once per get, in the order video clips, subscriptions, devices, and
    // the module method runs again each time. A null set throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideManagedComponents(videoClipProvider.get(), subscriptionProvider.get(), pieDevicesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * create keeps the constructor's argument order. The three providers have different types, so
   * passing two of them in swapped positions does not compile.
   */
  public static Factory<Set<Pollable>> create(
      AppModule module,
      Provider<VideoClipPollingManager> videoClipProvider,
      Provider<SubscriptionPollingManager> subscriptionProvider,
      Provider<PieDeviceSyncManager> pieDevicesProvider) {
    return new ProvideSetFactory(module, videoClipProvider, subscriptionProvider, pieDevicesProvider);
  }
}

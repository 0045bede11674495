/*
 * Dagger members injector that fills SetupCompleteFragment's event bus, metrics, device storage
 * and subscription manager fields from providers. create simply wraps the constructor, and the
 * fragment triggers injection itself during view creation.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import dagger.MembersInjector;

import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.oobe.OobeMetrics;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SetupCompleteFragmentInjector implements MembersInjector<SetupCompleteFragment> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<OobeMetrics> metricsProvider;

  private final Provider<PieDeviceStorage> deviceStorageProvider;

  private final Provider<SubscriptionManager> subscriptionProvider;

  /**
   * The providers are stored unchanged. The asserts reject null only when assertions are enabled
   * at runtime, so a null provider could otherwise surface later at injection.
   */
  public SetupCompleteFragmentInjector(
      Provider<EventBus> eventBusProvider,
      Provider<OobeMetrics> metricsProvider,
      Provider<PieDeviceStorage> deviceStorageProvider,
      Provider<SubscriptionManager> subscriptionProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
    assert deviceStorageProvider != null;
    this.deviceStorageProvider = deviceStorageProvider;
    assert subscriptionProvider != null;
    this.subscriptionProvider = subscriptionProvider;
  }

  public static MembersInjector<SetupCompleteFragment> create(
      Provider<EventBus> eventBusProvider,
      Provider<OobeMetrics> metricsProvider,
      Provider<PieDeviceStorage> deviceStorageProvider,
      Provider<SubscriptionManager> subscriptionProvider) {
    return new SetupCompleteFragmentInjector(
        eventBusProvider, metricsProvider, deviceStorageProvider, subscriptionProvider);
  }

  /**
   * Each injection asks every provider for a value, so repeated injections may receive new or
   * shared objects depending on provider scope. A null fragment throws NullPointerException first.
   */
  @Override
  public void injectMembers(SetupCompleteFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.metrics = metricsProvider.get();
    instance.deviceStorage = deviceStorageProvider.get();
    instance.subscriptionManager = subscriptionProvider.get();
  }
}

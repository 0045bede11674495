/*
 * Dagger members injector for SubscriptionDetailsViewModel. It keeps three providers and, on each
 * injectMembers call, sets subscriptionManager, eventBus and metricsRecorder from them in that
 * order. The view model calls inject from its own constructor, so these assignments happen before
 * the constructor returns. Whether each get() hands out a shared or a fresh instance depends on
 * how the providers are bound.
 */
package com.amazon.comppai.subscription.ui.viewmodels;

import dagger.MembersInjector;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.subscription.SubscriptionManager;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Provider;

public final class SubscriptionDetailsViewModel_MembersInjector
    implements MembersInjector<SubscriptionDetailsViewModel> {
  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<MetricsRecorder> metricsRecorderProvider;

  public SubscriptionDetailsViewModel_MembersInjector(
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MetricsRecorder> metricsRecorderProvider) {
    // The asserts are skipped unless assertions are enabled, so a null provider would surface only
    // when injectMembers calls get() on it.
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert metricsRecorderProvider != null;
    this.metricsRecorderProvider = metricsRecorderProvider;
  }

  public static MembersInjector<SubscriptionDetailsViewModel> create(
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MetricsRecorder> metricsRecorderProvider) {
    return new SubscriptionDetailsViewModel_MembersInjector(
        subscriptionManagerProvider, eventBusProvider, metricsRecorderProvider);
  }

  @Override
  public void injectMembers(SubscriptionDetailsViewModel instance) {
    // Rejects a null target before any provider is queried, so a failed call sets no fields.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.subscriptionManager = subscriptionManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.metricsRecorder = metricsRecorderProvider.get();
  }
}

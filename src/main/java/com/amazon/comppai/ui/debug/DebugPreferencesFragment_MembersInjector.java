/*
 * Dagger members injector for DebugPreferencesFragment. It holds six providers, and on each
 * injectMembers call it sets the logger, device storage, debug settings, event bus, subscription
 * manager and metrics recorder fields in that order. The fragment calls inject at the top of
 * onCreatePreferences, so all six fields are present before the bus registration and before any
 * click listener or onResume reads them.
 */
package com.amazon.comppai.ui.debug;

import dagger.MembersInjector;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Provider;

public final class DebugPreferencesFragment_MembersInjector
    implements MembersInjector<DebugPreferencesFragment> {
  /**
   * Supplies the fragment's logger field; unlike the other provider fields, its name has no
   * Provider suffix.
   */
  private final Provider<LogUtils> logger;

  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

  private final Provider<DebugSettings> settingsStoreProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<MetricsRecorder> metricsRecorderProvider;

  public DebugPreferencesFragment_MembersInjector(
      Provider<LogUtils> logger,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<DebugSettings> settingsStoreProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<MetricsRecorder> metricsRecorderProvider) {
    // The asserts only run when assertions are enabled; otherwise a null provider surfaces as a
    // NullPointerException inside injectMembers.
    assert logger != null;
    this.logger = logger;
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
    assert settingsStoreProvider != null;
    this.settingsStoreProvider = settingsStoreProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    assert metricsRecorderProvider != null;
    this.metricsRecorderProvider = metricsRecorderProvider;
  }

  public static MembersInjector<DebugPreferencesFragment> create(
      Provider<LogUtils> logger,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<DebugSettings> settingsStoreProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<MetricsRecorder> metricsRecorderProvider) {
    return new DebugPreferencesFragment_MembersInjector(
        logger,
        pieDeviceStorageProvider,
        settingsStoreProvider,
        eventBusProvider,
        subscriptionManagerProvider,
        metricsRecorderProvider);
  }

  @Override
  public void injectMembers(DebugPreferencesFragment instance) {
    // A null target throws before any provider is queried, so no field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = logger.get();
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
    instance.settingsStore = settingsStoreProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.subscriptionManager = subscriptionManagerProvider.get();
    instance.metricsRecorder = metricsRecorderProvider.get();
  }
}

/*
 * Builds a new PieDeviceSyncManager on each get call by asking every provider for its current
 * value and passing them to the constructor in parameter order. It then runs the members injector
 * on the result before returning it, and create is a static shortcut to the constructor with the
 * same arguments.
 */
package com.amazon.comppai.piedevices;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.notification.NotificationDispatcher;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.AppExecutors;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class PieDeviceSyncManagerFactory implements Factory<PieDeviceSyncManager> {
  private final MembersInjector<PieDeviceSyncManager> membersInjector;

  private final Provider<PieFsClient> serviceProvider;

  private final Provider<PieDeviceStorage> storageProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthManager> authProvider;

  private final Provider<MetricsRecorder> analyticsProvider;

  private final Provider<DebugSettings> settingsProvider;

  private final Provider<NotificationDispatcher> notificationProvider;

  /**
   * Supplies the AppExecutors that the manager's constructor hands on to PollingTask.
   */
  private final Provider<AppExecutors> schedulerProvider;

  /**
   * Supplies the key-value store where the manager records the last sync time that hasSynced
   * reads.
   */
  private final Provider<PreferenceStoreWrapper> storeProvider;

  public PieDeviceSyncManagerFactory(
      MembersInjector<PieDeviceSyncManager> membersInjector,
      Provider<PieFsClient> serviceProvider,
      Provider<PieDeviceStorage> storageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AuthManager> authProvider,
      Provider<MetricsRecorder> analyticsProvider,
      Provider<DebugSettings> settingsProvider,
      Provider<NotificationDispatcher> notificationProvider,
      Provider<AppExecutors> schedulerProvider,
      Provider<PreferenceStoreWrapper> storeProvider) {
    // Each assert rejects a null provider only when Java assertions are enabled; with them off, a
    // null is stored and throws when get calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authProvider != null;
    this.authProvider = authProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert notificationProvider != null;
    this.notificationProvider = notificationProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  /**
   * Each call creates a separate manager with its own otaStates map and delay, while the static
   * sync intervals stay shared among them.
   */
  @Override
  public PieDeviceSyncManager get() {
    // Provider order must match the constructor's parameter list: service, storage, event bus,
    // auth, analytics, settings, notifications, executors, key-value store; schedulerProvider and
    // storeProvider supply the AppExecutors and the PreferenceStoreWrapper.
    return MembersInjectors.injectMembers(
        membersInjector,
        new PieDeviceSyncManager(
            serviceProvider.get(),
            storageProvider.get(),
            eventBusProvider.get(),
            authProvider.get(),
            analyticsProvider.get(),
            settingsProvider.get(),
            notificationProvider.get(),
            schedulerProvider.get(),
            storeProvider.get()));
  }

  /**
   * Returns the factory typed as the Factory interface, with the same null checks as the
   * constructor.
   */
  public static Factory<PieDeviceSyncManager> create(
      MembersInjector<PieDeviceSyncManager> membersInjector,
      Provider<PieFsClient> serviceProvider,
      Provider<PieDeviceStorage> storageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AuthManager> authProvider,
      Provider<MetricsRecorder> analyticsProvider,
      Provider<DebugSettings> settingsProvider,
      Provider<NotificationDispatcher> notificationProvider,
      Provider<AppExecutors> schedulerProvider,
      Provider<PreferenceStoreWrapper> storeProvider) {
    return new PieDeviceSyncManagerFactory(
        membersInjector,
        serviceProvider,
        storageProvider,
        eventBusProvider,
        authProvider,
        analyticsProvider,
        settingsProvider,
        notificationProvider,
        schedulerProvider,
        storeProvider);
  }
}

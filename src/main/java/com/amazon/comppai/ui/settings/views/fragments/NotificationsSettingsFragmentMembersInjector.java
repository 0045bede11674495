/*
 * Fills seven fields of a CameraNotificationsSettingsFragment. Five of them have the same names as
 * the fields in AbstractCameraSettingsFragment; the other two are subscriptionManager and
 * detectionTypeSettings. The constructor or create stores one Provider per field. injectMembers
 * resolves every provider with get() each time it runs, so shared or new instances depend on how
 * each provider is scoped.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.model.detection.DetectionConfig;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.SubscriptionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class NotificationsSettingsFragmentMembersInjector implements MembersInjector<CameraNotificationsSettingsFragment> {
  private final Provider<PieFsClient> pieFrontServiceProvider;

  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<MetricsRecorder> metricsProvider;

  private final Provider<CameraSettingsMetrics> settingsEventLoggerProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  /**
   * Its DetectionConfig is written to the fragment's detectionTypeSettings field; the provider and
   * field names differ.
   */
  private final Provider<DetectionConfig> deviceEventsProvider;

  /**
   * The asserts reject null providers only when assertions are enabled. Otherwise a null is stored
   * and injectMembers throws a NullPointerException when it reaches that provider.
   */
  public NotificationsSettingsFragmentMembersInjector(
      Provider<PieFsClient> pieFrontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MetricsRecorder> metricsProvider,
      Provider<CameraSettingsMetrics> settingsEventLoggerProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<DetectionConfig> deviceEventsProvider) {
    assert pieFrontServiceProvider != null;
    this.pieFrontServiceProvider = pieFrontServiceProvider;
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
    assert settingsEventLoggerProvider != null;
    this.settingsEventLoggerProvider = settingsEventLoggerProvider;
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    assert deviceEventsProvider != null;
    this.deviceEventsProvider = deviceEventsProvider;
  }

  /**
   * Parameter order matches the constructor exactly. The result is typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<CameraNotificationsSettingsFragment> create(
      Provider<PieFsClient> pieFrontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MetricsRecorder> metricsProvider,
      Provider<CameraSettingsMetrics> settingsEventLoggerProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<DetectionConfig> deviceEventsProvider) {
    return new NotificationsSettingsFragmentMembersInjector(
        pieFrontServiceProvider,
        pieDeviceStorageProvider,
        eventBusProvider,
        metricsProvider,
        settingsEventLoggerProvider,
        subscriptionManagerProvider,
        deviceEventsProvider);
  }

  @Override
  public void injectMembers(CameraNotificationsSettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.pieFrontService = pieFrontServiceProvider.get();
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.metrics = metricsProvider.get();
    instance.settingsEventLogger = settingsEventLoggerProvider.get();
    instance.subscriptionManager = subscriptionManagerProvider.get();
    instance.detectionTypeSettings = deviceEventsProvider.get();
  }
}

/*
 * Fills four fields of an EventsAndNotificationsTogglesActivity: metrics, deviceEvents,
 * pieFrontService and pieDeviceStorage. The constructor or create stores one Provider per field.
 * injectMembers resolves each of them with get() on every call, so each activity gets whatever its
 * provider returns at that moment.
 */
package com.amazon.comppai.ui.settings.views.activities;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.model.detection.DetectionConfig;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventsAndNotificationsTogglesActivityMembersInjector implements MembersInjector<EventsAndNotificationsTogglesActivity> {
  private final Provider<MetricsRecorder> metricsProvider;

  /**
   * Supplies the DetectionConfig that is written to the activity's deviceEvents field.
   */
  private final Provider<DetectionConfig> deviceEventsProvider;

  private final Provider<PieFsClient> pieFrontServiceProvider;

  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

  /**
   * Asserts guard against null providers only when assertions are enabled.
   */
  public EventsAndNotificationsTogglesActivityMembersInjector(
      Provider<MetricsRecorder> metricsProvider,
      Provider<DetectionConfig> deviceEventsProvider,
      Provider<PieFsClient> pieFrontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider) {
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
    assert deviceEventsProvider != null;
    this.deviceEventsProvider = deviceEventsProvider;
    assert pieFrontServiceProvider != null;
    this.pieFrontServiceProvider = pieFrontServiceProvider;
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
  }

  public static MembersInjector<EventsAndNotificationsTogglesActivity> create(
      Provider<MetricsRecorder> metricsProvider,
      Provider<DetectionConfig> deviceEventsProvider,
      Provider<PieFsClient> pieFrontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider) {
    return new EventsAndNotificationsTogglesActivityMembersInjector(
        metricsProvider, deviceEventsProvider, pieFrontServiceProvider, pieDeviceStorageProvider);
  }

  @Override
  public void injectMembers(EventsAndNotificationsTogglesActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.metrics = metricsProvider.get();
    instance.deviceEvents = deviceEventsProvider.get();
    instance.pieFrontService = pieFrontServiceProvider.get();
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
  }
}

/*
 * Fills the five fields a CameraSettingsNotificationsFragmentOld needs: pieFrontService,
 * pieDeviceStorage, eventBus, metrics and settingsEventLogger. The constructor or create stores
 * one Provider per field, and injectMembers resolves them with get(). The fragment calls this from
 * onCreate through the app component. AbstractCameraSettingsFragment declares these fields
 * package-private, so this class has to stay in that package.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CameraSettingsNotificationsFragmentOldMembersInjector implements MembersInjector<CameraSettingsNotificationsFragmentOld> {
  private final Provider<PieFsClient> pieFrontServiceProvider;

  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<MetricsRecorder> metricsProvider;

  private final Provider<CameraSettingsMetrics> settingsEventLoggerProvider;

  /**
   * Null providers are caught here only when assertions are enabled.
   */
  public CameraSettingsNotificationsFragmentOldMembersInjector(
      Provider<PieFsClient> pieFrontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MetricsRecorder> metricsProvider,
      Provider<CameraSettingsMetrics> settingsEventLoggerProvider) {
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
  }

  public static MembersInjector<CameraSettingsNotificationsFragmentOld> create(
      Provider<PieFsClient> pieFrontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MetricsRecorder> metricsProvider,
      Provider<CameraSettingsMetrics> settingsEventLoggerProvider) {
    return new CameraSettingsNotificationsFragmentOldMembersInjector(
        pieFrontServiceProvider,
        pieDeviceStorageProvider,
        eventBusProvider,
        metricsProvider,
        settingsEventLoggerProvider);
  }

  @Override
  public void injectMembers(CameraSettingsNotificationsFragmentOld instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.pieFrontService = pieFrontServiceProvider.get();
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.metrics = metricsProvider.get();
    instance.settingsEventLogger = settingsEventLoggerProvider.get();
  }
}

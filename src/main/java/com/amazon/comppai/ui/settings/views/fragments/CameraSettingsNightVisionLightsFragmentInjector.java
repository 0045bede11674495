/*
 * Dagger MembersInjector for the night vision lights fragment. It holds providers for the five
 * dependencies shared by the settings fragments (front service, device storage, event bus, metrics
 * recorder and settings metrics) and assigns one instance of each to the fragment's fields in
 * injectMembers. The fragment needs no dependencies of its own beyond these, so nothing else is
 * set.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class CameraSettingsNightVisionLightsFragmentInjector implements MembersInjector<CameraSettingsNightVisionLightsFragment> {
  private final Provider<PieFsClient> frontServiceProvider;

  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<MetricsRecorder> metricsRecorderProvider;

  private final Provider<CameraSettingsMetrics> cameraSettingsMetricsProvider;

  public CameraSettingsNightVisionLightsFragmentInjector(
      Provider<PieFsClient> frontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MetricsRecorder> metricsRecorderProvider,
      Provider<CameraSettingsMetrics> cameraSettingsMetricsProvider) {
    // The null checks only run with JVM assertions enabled.
    assert frontServiceProvider != null;
    this.frontServiceProvider = frontServiceProvider;
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert metricsRecorderProvider != null;
    this.metricsRecorderProvider = metricsRecorderProvider;
    assert cameraSettingsMetricsProvider != null;
    this.cameraSettingsMetricsProvider = cameraSettingsMetricsProvider;
  }

  /**
   * Parameter order matches the constructor's and the main fragment injector's first five
   * parameters.
   */
  public static MembersInjector<CameraSettingsNightVisionLightsFragment> create(
      Provider<PieFsClient> frontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MetricsRecorder> metricsRecorderProvider,
      Provider<CameraSettingsMetrics> cameraSettingsMetricsProvider) {
    return new CameraSettingsNightVisionLightsFragmentInjector(frontServiceProvider, pieDeviceStorageProvider, eventBusProvider, metricsRecorderProvider, cameraSettingsMetricsProvider);
  }

  @Override
  public void injectMembers(CameraSettingsNightVisionLightsFragment instance) {
    // A null target throws before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() is called once per injection; the fragment relies on these fields
    // being set in onCreate before it reads its device.
    instance.pieFrontService = frontServiceProvider.get();
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.metrics = metricsRecorderProvider.get();
    instance.settingsEventLogger = cameraSettingsMetricsProvider.get();
  }
}

package com.amazon.comppai.ui.settings.views.fragments;

import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;

import dagger.MembersInjector;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the injected fields the settings fragment base uses: front service client, device storage,
 * event bus, metrics and the settings event logger.
 */
public final class CameraSensitivityFragmentMembersInjector implements MembersInjector<CameraSensitivityFragment> {
  private final Provider<PieFsClient> piFrontServiceProvider;

  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<MetricsRecorder> helperProvider;

  private final Provider<CameraSettingsMetrics> cameraSettingsMetricsProvider;

  public CameraSensitivityFragmentMembersInjector(
      Provider<PieFsClient> piFrontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MetricsRecorder> helperProvider,
      Provider<CameraSettingsMetrics> cameraSettingsMetricsProvider) {
    // These asserts run only when assertions are enabled, so a null provider may otherwise surface
    // later as a NullPointerException on get().
    assert piFrontServiceProvider != null;
    this.piFrontServiceProvider = piFrontServiceProvider;
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
    assert cameraSettingsMetricsProvider != null;
    this.cameraSettingsMetricsProvider = cameraSettingsMetricsProvider;
  }

  public static MembersInjector<CameraSensitivityFragment> create(
      Provider<PieFsClient> piFrontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MetricsRecorder> helperProvider,
      Provider<CameraSettingsMetrics> cameraSettingsMetricsProvider) {
    return new CameraSensitivityFragmentMembersInjector(
        piFrontServiceProvider,
        pieDeviceStorageProvider,
        eventBusProvider,
        helperProvider,
        cameraSettingsMetricsProvider);
  }

  @Override
  public void injectMembers(CameraSensitivityFragment instance) {
    // An explicit null check gives a clear message instead of a bare NullPointerException on the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() is called once per injection, so each fragment gets whatever instance the
    // provider's scope hands out.
    instance.pieFrontService = piFrontServiceProvider.get();
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.metrics = helperProvider.get();
    instance.settingsEventLogger = cameraSettingsMetricsProvider.get();
  }
}

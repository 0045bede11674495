package com.amazon.comppai.ui.settings.views.fragments;

import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;

import dagger.MembersInjector;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the five injected fields of CameraDetailsFragment from providers held since construction,
 * implementing Dagger's MembersInjector for that fragment. Each injectMembers call reads every
 * provider once and assigns the results straight to the fragment's fields.
 */
public final class CameraDetailsFragmentMembersInjector implements MembersInjector<CameraDetailsFragment> {
  /**
   * Supplies the fragment's pieFrontService field.
   */
  private final Provider<PieFsClient> piFrontServiceProvider;

  /**
   * Supplies the fragment's pieDeviceStorage field.
   */
  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

  /**
   * Supplies the fragment's eventBus field.
   */
  private final Provider<EventBus> eventBusProvider;

  /**
   * Supplies the fragment's metrics field.
   */
  private final Provider<MetricsRecorder> helperProvider;

  /**
   * Supplies the fragment's settingsEventLogger field.
   */
  private final Provider<CameraSettingsMetrics> cameraSettingsMetricsProvider;

  public CameraDetailsFragmentMembersInjector(
      Provider<PieFsClient> piFrontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MetricsRecorder> helperProvider,
      Provider<CameraSettingsMetrics> cameraSettingsMetricsProvider) {
    // Checked only when Java assertions are enabled; without them, a null provider is accepted
    // here and fails on its first get().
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

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<CameraDetailsFragment> create(
      Provider<PieFsClient> piFrontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MetricsRecorder> helperProvider,
      Provider<CameraSettingsMetrics> cameraSettingsMetricsProvider) {
    return new CameraDetailsFragmentMembersInjector(
        piFrontServiceProvider,
        pieDeviceStorageProvider,
        eventBusProvider,
        helperProvider,
        cameraSettingsMetricsProvider);
  }

  @Override
  public void injectMembers(CameraDetailsFragment instance) {
    // Rejects a null target before touching any provider, so a bad call has no side effects on the
    // providers.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets the result of a fresh get() call; whether instances are shared depends on
    // each provider's scope.
    instance.pieFrontService = piFrontServiceProvider.get();
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.metrics = helperProvider.get();
    instance.settingsEventLogger = cameraSettingsMetricsProvider.get();
  }
}

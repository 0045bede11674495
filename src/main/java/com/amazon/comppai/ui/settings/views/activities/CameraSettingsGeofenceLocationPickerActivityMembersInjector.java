/*
 * Fills the metrics and geofenceRepository fields of a
 * CameraSettingsGeofenceLocationPickerActivity. The constructor or create stores two Providers,
 * and injectMembers resolves both with get() each time it runs.
 */
package com.amazon.comppai.ui.settings.views.activities;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.geofence.LocationUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CameraSettingsGeofenceLocationPickerActivityMembersInjector implements MembersInjector<CameraSettingsGeofenceLocationPickerActivity> {
  private final Provider<MetricsRecorder> metricsProvider;

  private final Provider<LocationUtils> geofenceRepositoryProvider;

  /**
   * Null providers are caught here only when assertions are enabled. Otherwise they surface as a
   * NullPointerException in injectMembers.
   */
  public CameraSettingsGeofenceLocationPickerActivityMembersInjector(
      Provider<MetricsRecorder> metricsProvider, Provider<LocationUtils> geofenceRepositoryProvider) {
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
    assert geofenceRepositoryProvider != null;
    this.geofenceRepositoryProvider = geofenceRepositoryProvider;
  }

  public static MembersInjector<CameraSettingsGeofenceLocationPickerActivity> create(Provider<MetricsRecorder> metricsProvider,
      Provider<LocationUtils> geofenceRepositoryProvider) {
    return new CameraSettingsGeofenceLocationPickerActivityMembersInjector(metricsProvider, geofenceRepositoryProvider);
  }

  @Override
  public void injectMembers(CameraSettingsGeofenceLocationPickerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.metrics = metricsProvider.get();
    instance.geofenceRepository = geofenceRepositoryProvider.get();
  }
}

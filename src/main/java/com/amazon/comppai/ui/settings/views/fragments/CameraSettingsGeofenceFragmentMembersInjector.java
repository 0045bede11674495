/*
 * Fills the dependencies of the geofence settings fragment from providers for the dependency
 * injection library. The constructor or the create factory stores one provider per dependency.
 * Each injectMembers call then fetches a value from every provider and assigns it to the matching
 * fragment field. The fragment's onCreate starts this through the app component, before any of
 * these fields are read.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.geofence.GeofenceManager;
import com.amazon.comppai.geofence.LocationUtils;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

public final class CameraSettingsGeofenceFragmentMembersInjector implements MembersInjector<CameraSettingsGeofenceFragment> {
  /**
   * Each provider supplies one fragment field; injectMembers reads them in the order declared
   * here.
   */
  private final Provider<PieFsClient> pieFrontServiceProvider;

  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<MetricsRecorder> metricsRecorderProvider;

  private final Provider<CameraSettingsMetrics> cameraSettingsMetricsProvider;

  private final Provider<AppSettingsStore> homeAwayRepositoryProvider;

  private final Provider<GeofenceManager> geofenceManagerProvider;

  private final Provider<LocationUtils> locationSettingsHelperProvider;

  public CameraSettingsGeofenceFragmentMembersInjector(
      Provider<PieFsClient> pieFrontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MetricsRecorder> metricsRecorderProvider,
      Provider<CameraSettingsMetrics> cameraSettingsMetricsProvider,
      Provider<AppSettingsStore> homeAwayRepositoryProvider,
      Provider<GeofenceManager> geofenceManagerProvider,
      Provider<LocationUtils> locationSettingsHelperProvider) {
    // These checks take effect only when Java assertions are enabled at runtime.
    assert pieFrontServiceProvider != null;
    this.pieFrontServiceProvider = pieFrontServiceProvider;
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert metricsRecorderProvider != null;
    this.metricsRecorderProvider = metricsRecorderProvider;
    assert cameraSettingsMetricsProvider != null;
    this.cameraSettingsMetricsProvider = cameraSettingsMetricsProvider;
    assert homeAwayRepositoryProvider != null;
    this.homeAwayRepositoryProvider = homeAwayRepositoryProvider;
    assert geofenceManagerProvider != null;
    this.geofenceManagerProvider = geofenceManagerProvider;
    assert locationSettingsHelperProvider != null;
    this.locationSettingsHelperProvider = locationSettingsHelperProvider;
  }

  /**
   * Builds the same injector as the constructor; it is returned as the MembersInjector interface.
   */
  public static MembersInjector<CameraSettingsGeofenceFragment> create(
      Provider<PieFsClient> pieFrontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MetricsRecorder> metricsRecorderProvider,
      Provider<CameraSettingsMetrics> cameraSettingsMetricsProvider,
      Provider<AppSettingsStore> homeAwayRepositoryProvider,
      Provider<GeofenceManager> geofenceManagerProvider,
      Provider<LocationUtils> locationSettingsHelperProvider) {
    return new CameraSettingsGeofenceFragmentMembersInjector(
        pieFrontServiceProvider,
        pieDeviceStorageProvider,
        eventBusProvider,
        metricsRecorderProvider,
        cameraSettingsMetricsProvider,
        homeAwayRepositoryProvider,
        geofenceManagerProvider,
        locationSettingsHelperProvider);
  }

  @Override
  public void injectMembers(CameraSettingsGeofenceFragment instance) {
    // A null fragment is rejected with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The first five fields are not declared in the fragment class, so they come from its
    // superclass.
    instance.pieFrontService = pieFrontServiceProvider.get();
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.metrics = metricsRecorderProvider.get();
    instance.settingsEventLogger = cameraSettingsMetricsProvider.get();
    // These three are the fragment's package-private fields, which is why the injector sits in the
    // same package.
    instance.homeAwayRepository = homeAwayRepositoryProvider.get();
    instance.geofenceManager = geofenceManagerProvider.get();
    instance.locationSettingsHelper = locationSettingsHelperProvider.get();
  }
}

/*
 * Dependency injector for the main camera settings fragment, built as a Dagger MembersInjector. It
 * holds one Provider per dependency, and injectMembers pulls one instance from each and assigns it
 * straight to the fragment's fields. Five of the fields (front service, device storage, event bus,
 * metrics recorder, settings metrics) belong to the common settings fragment base, and the other
 * four are the main fragment's own. The fragment calls inject in onCreate, so these fields are set
 * before its lifecycle code uses them.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.geofence.GeofenceManager;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.notification.NotificationDispatcher;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;
import com.amazon.comppai.utils.AppExecutors;

import dagger.MembersInjector;
import javax.inject.Provider;
import org.greenrobot.eventbus.EventBus;

/**
 * Fields are assigned directly, so the target fields must be visible from this package.
 */
public final class CameraSettingsMainFragmentInjector implements MembersInjector<CameraSettingsMainFragment> {
  private final Provider<PieFsClient> frontServiceProvider;

  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<MetricsRecorder> metricsRecorderProvider;

  private final Provider<CameraSettingsMetrics> cameraSettingsMetricsProvider;

  private final Provider<NotificationDispatcher> notificationServiceProvider;

  private final Provider<AppExecutors> taskExecutorProvider;

  private final Provider<AppSettingsStore> settingsPreferencesProvider;

  private final Provider<GeofenceManager> geofenceManagerProvider;

  /**
   * The asserts reject null providers only when the JVM runs with assertions enabled; otherwise
   * nulls are stored and fail later in injectMembers.
   */
  public CameraSettingsMainFragmentInjector(
      Provider<PieFsClient> frontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MetricsRecorder> metricsRecorderProvider,
      Provider<CameraSettingsMetrics> cameraSettingsMetricsProvider,
      Provider<NotificationDispatcher> notificationServiceProvider,
      Provider<AppExecutors> taskExecutorProvider,
      Provider<AppSettingsStore> settingsPreferencesProvider,
      Provider<GeofenceManager> geofenceManagerProvider) {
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
    assert notificationServiceProvider != null;
    this.notificationServiceProvider = notificationServiceProvider;
    assert taskExecutorProvider != null;
    this.taskExecutorProvider = taskExecutorProvider;
    assert settingsPreferencesProvider != null;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    assert geofenceManagerProvider != null;
    this.geofenceManagerProvider = geofenceManagerProvider;
  }

  /**
   * Factory with the same parameter order as the constructor; the order must match when wiring the
   * providers.
   */
  public static MembersInjector<CameraSettingsMainFragment> create(
      Provider<PieFsClient> frontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<EventBus> eventBusProvider,
      Provider<MetricsRecorder> metricsRecorderProvider,
      Provider<CameraSettingsMetrics> cameraSettingsMetricsProvider,
      Provider<NotificationDispatcher> notificationServiceProvider,
      Provider<AppExecutors> taskExecutorProvider,
      Provider<AppSettingsStore> settingsPreferencesProvider,
      Provider<GeofenceManager> geofenceManagerProvider) {
    return new CameraSettingsMainFragmentInjector(frontServiceProvider, pieDeviceStorageProvider, eventBusProvider, metricsRecorderProvider, cameraSettingsMetricsProvider, notificationServiceProvider, taskExecutorProvider, settingsPreferencesProvider, geofenceManagerProvider);
  }

  /**
   * Provider.get() is called each time an instance is injected, so whether the fragments share one
   * instance depends on each provider's binding scope.
   */
  @Override
  public void injectMembers(CameraSettingsMainFragment instance) {
    // A null target is rejected with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These five fields are the ones shared with other settings fragments; the night vision
    // injector fills the same set.
    instance.pieFrontService = frontServiceProvider.get();
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.metrics = metricsRecorderProvider.get();
    instance.settingsEventLogger = cameraSettingsMetricsProvider.get();
    // The main fragment's own dependencies: notification cancelling, the executor for the RSSI
    // poll, the pet-detection dialog flag store and the geofence manager.
    instance.notificationService = notificationServiceProvider.get();
    instance.taskExecutor = taskExecutorProvider.get();
    instance.settingsPreferences = settingsPreferencesProvider.get();
    instance.geofenceManager = geofenceManagerProvider.get();
  }
}

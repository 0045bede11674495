/*
 * Fills fifteen fields of a MainActivity from Dagger providers. The providers come in once through
 * create or the constructor and are kept in final fields. Each later injectMembers call asks every
 * provider for one value and writes it straight into the activity's package-visible fields, so
 * this class has to stay in MainActivity's package. Whether a call yields a fresh object or a
 * shared one depends on how each provider was bound, not on this class.
 */
package com.amazon.comppai.ui.main.views.activities;

import com.amazon.comppai.ActivityLifecycleTracker;
import com.amazon.comppai.analytics.AppStartupTracker;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.geofence.GeofenceManager;
import com.amazon.comppai.geofence.LocationUtils;
import com.amazon.comppai.livestream.metrics.LiveStreamMetrics;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.main.viewmodel.MainViewModel;
import com.amazon.comppai.ui.ota.OtaUpdateGate;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AuthManager> authenticationProvider;
  
  private final Provider<PieDeviceSyncManager> pieDeviceManagerProvider;
  
  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;
  
  /**
   * Feeds metricsRecorder. Several provider names here differ from the type they carry, so pair
   * each provider with its target by the assignments in injectMembers, not by name.
   */
  private final Provider<MetricsRecorder> networkProvider;
  
  private final Provider<PieFsClient> piefrontServiceProvider;
  
  private final Provider<AppSettingsStore> settingsProvider;
  
  private final Provider<LiveStreamMetrics> liveStreamProvider;
  
  /**
   * Feeds debugSettings, a DebugSettings instance.
   */
  private final Provider<DebugSettings> settingsViewModelProvider;
  
  private final Provider<SubscriptionManager> subscriptionProvider;
  
  private final Provider<OtaUpdateGate> otaProvider;
  
  private final Provider<AppStartupTracker> appProvider;
  
  private final Provider<MainViewModel> mainViewModelProvider;
  
  private final Provider<GeofenceManager> geofenceProvider;
  
  /**
   * Feeds activityLifecycleTracker.
   */
  private final Provider<ActivityLifecycleTracker> deviceProvider;
  
  /**
   * Feeds locationUtils, while geofenceProvider above feeds geofenceManager.
   */
  private final Provider<LocationUtils> geofenceManagerProvider;
  
  /**
   * Every parameter has a distinct Provider type, so swapping two arguments fails to compile
   * instead of wiring a value into the wrong field.
   */
  public MainActivityMembersInjector(Provider<AuthManager> authenticationProvider, Provider<PieDeviceSyncManager> pieDeviceManagerProvider, Provider<PieDeviceStorage> pieDeviceStorageProvider, Provider<MetricsRecorder> networkProvider, Provider<PieFsClient> piefrontServiceProvider, Provider<AppSettingsStore> settingsProvider, Provider<LiveStreamMetrics> liveStreamProvider, Provider<DebugSettings> settingsViewModelProvider, Provider<SubscriptionManager> subscriptionProvider, Provider<OtaUpdateGate> otaProvider, Provider<AppStartupTracker> appProvider, Provider<MainViewModel> mainViewModelProvider, Provider<GeofenceManager> geofenceProvider, Provider<ActivityLifecycleTracker> deviceProvider, Provider<LocationUtils> geofenceManagerProvider) {
    // The assert checks run only when the JVM has assertions enabled. With them off, a null
    // provider is stored and only shows up later as a NullPointerException inside injectMembers.
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
    assert pieDeviceManagerProvider != null;
    this.pieDeviceManagerProvider = pieDeviceManagerProvider;
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert piefrontServiceProvider != null;
    this.piefrontServiceProvider = piefrontServiceProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert liveStreamProvider != null;
    this.liveStreamProvider = liveStreamProvider;
    assert settingsViewModelProvider != null;
    this.settingsViewModelProvider = settingsViewModelProvider;
    assert subscriptionProvider != null;
    this.subscriptionProvider = subscriptionProvider;
    assert otaProvider != null;
    this.otaProvider = otaProvider;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert mainViewModelProvider != null;
    this.mainViewModelProvider = mainViewModelProvider;
    assert geofenceProvider != null;
    this.geofenceProvider = geofenceProvider;
    assert deviceProvider != null;
    this.deviceProvider = deviceProvider;
    assert geofenceManagerProvider != null;
    this.geofenceManagerProvider = geofenceManagerProvider;
  }
  
  /**
   * Static factory that maps one to one onto the constructor; each call builds a new injector with
   * no caching.
   */
  public static MembersInjector<MainActivity> create(Provider<AuthManager> authenticationProvider, Provider<PieDeviceSyncManager> pieDeviceManagerProvider, Provider<PieDeviceStorage> pieDeviceStorageProvider, Provider<MetricsRecorder> networkProvider, Provider<PieFsClient> piefrontServiceProvider, Provider<AppSettingsStore> settingsProvider, Provider<LiveStreamMetrics> liveStreamProvider, Provider<DebugSettings> settingsViewModelProvider, Provider<SubscriptionManager> subscriptionProvider, Provider<OtaUpdateGate> otaProvider, Provider<AppStartupTracker> appProvider, Provider<MainViewModel> mainViewModelProvider, Provider<GeofenceManager> geofenceProvider, Provider<ActivityLifecycleTracker> deviceProvider, Provider<LocationUtils> geofenceManagerProvider) {
    return new MainActivityMembersInjector(authenticationProvider, pieDeviceManagerProvider, pieDeviceStorageProvider, networkProvider, piefrontServiceProvider, settingsProvider, liveStreamProvider, settingsViewModelProvider, subscriptionProvider, otaProvider, appProvider, mainViewModelProvider, geofenceProvider, deviceProvider, geofenceManagerProvider);
  }
  
  @Override
  public void injectMembers(MainActivity instance) {
    // Rejects a null activity up front with a descriptive message, before any provider is asked
    // for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get is called exactly once per injection, in this fixed order, so providers
    // with side effects run in this sequence. Values are assigned directly to fields, with no
    // setters involved.
    instance.authManager = this.authenticationProvider.get();
    instance.pieDeviceSyncManager = this.pieDeviceManagerProvider.get();
    instance.pieDeviceStorage = this.pieDeviceStorageProvider.get();
    instance.metricsRecorder = this.networkProvider.get();
    instance.pieFsClient = this.piefrontServiceProvider.get();
    instance.appSettingsStore = this.settingsProvider.get();
    instance.liveStreamMetrics = this.liveStreamProvider.get();
    instance.debugSettings = this.settingsViewModelProvider.get();
    instance.subscriptionManager = this.subscriptionProvider.get();
    instance.otaUpdateGate = this.otaProvider.get();
    instance.appStartupTracker = this.appProvider.get();
    instance.mainViewModel = this.mainViewModelProvider.get();
    instance.geofenceManager = this.geofenceProvider.get();
    instance.activityLifecycleTracker = this.deviceProvider.get();
    instance.locationUtils = this.geofenceManagerProvider.get();
  }
}

/*
 * Fills the seven dependency fields of a CameraSettingsActivity through Dagger's MembersInjector
 * contract. The constructor, or the static create factory, stores one Provider per field.
 * injectMembers then calls get() on every provider and writes each result into the matching field
 * of the activity. Because get() runs on each injection, whether two activities receive the same
 * object depends only on how each Provider is scoped.
 */
package com.amazon.comppai.ui.settings.views.activities;

import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.geofence.GeofenceManager;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.SubscriptionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CameraSettingsActivityMembersInjector implements MembersInjector<CameraSettingsActivity> {
  private final Provider<AuthManager> authenticationProvider;

  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

  private final Provider<PieFsClient> pieFrontServiceProvider;

  private final Provider<MetricsRecorder> metricsProvider;

  private final Provider<CameraSettingsMetrics> settingsEventLoggerProvider;

  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  private final Provider<GeofenceManager> geofenceManagerProvider;

  /**
   * The asserts run only when the JVM has assertions enabled. Without them a null provider is
   * stored as it is, and the failure appears later as a NullPointerException inside injectMembers.
   */
  public CameraSettingsActivityMembersInjector(
      Provider<AuthManager> authenticationProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<PieFsClient> pieFrontServiceProvider,
      Provider<MetricsRecorder> metricsProvider,
      Provider<CameraSettingsMetrics> settingsEventLoggerProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<GeofenceManager> geofenceManagerProvider) {
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
    assert pieFrontServiceProvider != null;
    this.pieFrontServiceProvider = pieFrontServiceProvider;
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
    assert settingsEventLoggerProvider != null;
    this.settingsEventLoggerProvider = settingsEventLoggerProvider;
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    assert geofenceManagerProvider != null;
    this.geofenceManagerProvider = geofenceManagerProvider;
  }

  /**
   * Takes the providers in the same order as the constructor. It returns the injector typed as the
   * interface, so callers never depend on this concrete class.
   */
  public static MembersInjector<CameraSettingsActivity> create(
      Provider<AuthManager> authenticationProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<PieFsClient> pieFrontServiceProvider,
      Provider<MetricsRecorder> metricsProvider,
      Provider<CameraSettingsMetrics> settingsEventLoggerProvider,
      Provider<SubscriptionManager> subscriptionManagerProvider,
      Provider<GeofenceManager> geofenceManagerProvider) {
    return new CameraSettingsActivityMembersInjector(
        authenticationProvider,
        pieDeviceStorageProvider,
        pieFrontServiceProvider,
        metricsProvider,
        settingsEventLoggerProvider,
        subscriptionManagerProvider,
        geofenceManagerProvider);
  }

  @Override
  public void injectMembers(CameraSettingsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() is a separate call, so providers with side effects run once per injected
    // activity.
    instance.authentication = authenticationProvider.get();
    instance.pieDeviceStorage = pieDeviceStorageProvider.get();
    instance.pieFrontService = pieFrontServiceProvider.get();
    instance.metrics = metricsProvider.get();
    instance.settingsEventLogger = settingsEventLoggerProvider.get();
    instance.subscriptionManager = subscriptionManagerProvider.get();
    instance.geofenceManager = geofenceManagerProvider.get();
  }
}

/*
 * Dagger members injector that fills the five package-visible dependency fields of
 * ScanDevicesFragment from their providers. The fragment's onCreate reaches it through the
 * application component's inject call. create is a static factory that only calls the constructor.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import dagger.MembersInjector;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.geofence.LocationUtils;
import com.amazon.comppai.networking.whisperjoin.PieProvisioningManager;
import com.amazon.comppai.ui.oobe.OobeMetrics;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ScanDevicesFragmentInjector implements MembersInjector<ScanDevicesFragment> {
  private final Provider<PieProvisioningManager> whisperJoinProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<LocationUtils> locationServicesProvider;

  private final Provider<OobeMetrics> metricsProvider;

  /**
   * Each provider is stored, not called. The assert statements check for null only when the
   * runtime has assertions enabled.
   */
  public ScanDevicesFragmentInjector(
      Provider<PieProvisioningManager> whisperJoinProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<LocationUtils> locationServicesProvider,
      Provider<OobeMetrics> metricsProvider) {
    assert whisperJoinProvider != null;
    this.whisperJoinProvider = whisperJoinProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
    assert locationServicesProvider != null;
    this.locationServicesProvider = locationServicesProvider;
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
  }

  public static MembersInjector<ScanDevicesFragment> create(
      Provider<PieProvisioningManager> whisperJoinProvider,
      Provider<EventBus> eventBusProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<LocationUtils> locationServicesProvider,
      Provider<OobeMetrics> metricsProvider) {
    return new ScanDevicesFragmentInjector(
        whisperJoinProvider,
        eventBusProvider,
        authManagerProvider,
        locationServicesProvider,
        metricsProvider);
  }

  /**
   * Calls get on every provider at each injection, so whether the fragment gets a shared or a new
   * object depends on each provider's scope. A null fragment fails with NullPointerException
   * before any field is touched.
   */
  @Override
  public void injectMembers(ScanDevicesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes go straight to the fields, which is why the fragment keeps them package-private in
    // this same package.
    instance.whisperJoinClient = whisperJoinProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.authManager = authManagerProvider.get();
    instance.locationServices = locationServicesProvider.get();
    instance.metrics = metricsProvider.get();
  }
}

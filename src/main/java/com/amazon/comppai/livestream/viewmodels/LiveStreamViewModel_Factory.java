package com.amazon.comppai.livestream.viewmodels;

import a.a.c;
import a.a.f;
import a.b_2;

import android.app.Application;

import com.amazon.comppai.analytics.AppStartupTracker;
import com.amazon.comppai.networking.NetworkChangeReceiver;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.PieDeviceLiveData;
import com.amazon.comppai.utils.DeviceUtils;
import com.amazon.livestream.audio.AudioFocusManager;
import com.amazon.livestream.client.LiveStreamClientFactory;

import javax.a.a_2;

/**
 * Injection factory that builds a LiveStreamViewModel from providers, asking each provider for a
 * new value on every get.
 */
public final class LiveStreamViewModel_Factory implements c {
  private final b_2<LiveStreamViewModel> membersInjector;

  private final a_2<DeviceUtils> featureFlagsProvider;

  private final a_2<AudioFocusManager> audioManagerProvider;

  private final a_2<LiveStreamClientFactory> clientFactoryProvider;

  private final a_2<PieFsClient> pieFrontServiceProvider;

  private final a_2<Application> applicationProvider;

  private final a_2<AppStartupTracker> metricsProvider;

  private final a_2<PieDeviceLiveData> pieDeviceStoreProvider;

  private final a_2<NetworkChangeReceiver> networkStatusProvider;

  private final a_2<org.greenrobot.eventbus.c> eventBusProvider;

  public LiveStreamViewModel_Factory(
      b_2<LiveStreamViewModel> membersInjector,
      a_2<DeviceUtils> featureFlagsProvider,
      a_2<AudioFocusManager> audioManagerProvider,
      a_2<LiveStreamClientFactory> clientFactoryProvider,
      a_2<PieFsClient> pieFrontServiceProvider,
      a_2<Application> applicationProvider,
      a_2<AppStartupTracker> metricsProvider,
      a_2<PieDeviceLiveData> pieDeviceStoreProvider,
      a_2<NetworkChangeReceiver> networkStatusProvider,
      a_2<org.greenrobot.eventbus.c> eventBusProvider) {
    // The asserts only check for null when JVM assertions are enabled; otherwise a null provider
    // fails later in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert featureFlagsProvider != null;
    this.featureFlagsProvider = featureFlagsProvider;
    assert audioManagerProvider != null;
    this.audioManagerProvider = audioManagerProvider;
    assert clientFactoryProvider != null;
    this.clientFactoryProvider = clientFactoryProvider;
    assert pieFrontServiceProvider != null;
    this.pieFrontServiceProvider = pieFrontServiceProvider;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
    assert pieDeviceStoreProvider != null;
    this.pieDeviceStoreProvider = pieDeviceStoreProvider;
    assert networkStatusProvider != null;
    this.networkStatusProvider = networkStatusProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public Object c() {
    return get();
  }

  /**
   * Constructs the view model with fresh provider values, then hands it to the members injector so
   * field injection runs before the instance is returned.
   */
  public LiveStreamViewModel get() {
    return f.a(
        membersInjector,
        new LiveStreamViewModel(
            featureFlagsProvider.c(),
            audioManagerProvider.c(),
            clientFactoryProvider.c(),
            pieFrontServiceProvider.c(),
            applicationProvider.c(),
            metricsProvider.c(),
            pieDeviceStoreProvider.c(),
            networkStatusProvider.c(),
            eventBusProvider.c()));
  }

  /**
   * Static entry point for the injection graph; it just wraps the providers in a new factory.
   */
  public static c<LiveStreamViewModel> create(
      b_2<LiveStreamViewModel> membersInjector,
      a_2<DeviceUtils> featureFlagsProvider,
      a_2<AudioFocusManager> audioManagerProvider,
      a_2<LiveStreamClientFactory> clientFactoryProvider,
      a_2<PieFsClient> pieFrontServiceProvider,
      a_2<Application> applicationProvider,
      a_2<AppStartupTracker> metricsProvider,
      a_2<PieDeviceLiveData> pieDeviceStoreProvider,
      a_2<NetworkChangeReceiver> networkStatusProvider,
      a_2<org.greenrobot.eventbus.c> eventBusProvider) {
    return new LiveStreamViewModel_Factory(
        membersInjector,
        featureFlagsProvider,
        audioManagerProvider,
        clientFactoryProvider,
        pieFrontServiceProvider,
        applicationProvider,
        metricsProvider,
        pieDeviceStoreProvider,
        networkStatusProvider,
        eventBusProvider);
  }
}

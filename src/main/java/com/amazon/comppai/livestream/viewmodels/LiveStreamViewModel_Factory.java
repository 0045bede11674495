/*
 * Builds LiveStreamViewModel instances for dependency injection. The constructor keeps a
 * MembersInjector and one Provider for each view model constructor argument; each get call takes a
 * value from every provider, passes them in order to the view model constructor, and runs member
 * injection on the result. create is a static shortcut to the constructor that returns it as a
 * Factory.
 */
package com.amazon.comppai.livestream.viewmodels;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import android.app.Application;

import com.amazon.comppai.analytics.AppStartupTracker;
import com.amazon.comppai.networking.NetworkChangeReceiver;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.PieDeviceLiveData;
import com.amazon.comppai.utils.DeviceUtils;
import com.amazon.livestream.audio.AudioFocusManager;
import com.amazon.livestream.client.LiveStreamClientFactory;

import javax.inject.Provider;

public final class LiveStreamViewModel_Factory implements Factory<LiveStreamViewModel> {
  /**
   * Applied to every instance get builds, after construction.
   */
  private final MembersInjector<LiveStreamViewModel> membersInjector;

  private final Provider<DeviceUtils> featureFlagsProvider;

  private final Provider<AudioFocusManager> audioManagerProvider;

  private final Provider<LiveStreamClientFactory> clientFactoryProvider;

  private final Provider<PieFsClient> pieFrontServiceProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppStartupTracker> metricsProvider;

  private final Provider<PieDeviceLiveData> pieDeviceStoreProvider;

  /**
   * Supplies the NetworkChangeReceiver, from which the view model reads its connectivity status
   * LiveData once, in its constructor.
   */
  private final Provider<NetworkChangeReceiver> networkStatusProvider;

  private final Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;

  public LiveStreamViewModel_Factory(
      MembersInjector<LiveStreamViewModel> membersInjector,
      Provider<DeviceUtils> featureFlagsProvider,
      Provider<AudioFocusManager> audioManagerProvider,
      Provider<LiveStreamClientFactory> clientFactoryProvider,
      Provider<PieFsClient> pieFrontServiceProvider,
      Provider<Application> applicationProvider,
      Provider<AppStartupTracker> metricsProvider,
      Provider<PieDeviceLiveData> pieDeviceStoreProvider,
      Provider<NetworkChangeReceiver> networkStatusProvider,
      Provider<org.greenrobot.eventbus.EventBus> eventBusProvider) {
    // These null checks only run when the JVM has assertions enabled; otherwise a null provider
    // surfaces later as an exception inside get.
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

  /**
   * Each call builds a new view model from the providers' current values; the argument order
   * mirrors the LiveStreamViewModel constructor, and since all ten parameter types differ, a
   * swapped pair fails to compile.
   */
  @Override
  public LiveStreamViewModel get() {
    // Returns the same instance it was given, after the members injector has run on it.
    return MembersInjectors.injectMembers(
        membersInjector,
        new LiveStreamViewModel(
            featureFlagsProvider.get(),
            audioManagerProvider.get(),
            clientFactoryProvider.get(),
            pieFrontServiceProvider.get(),
            applicationProvider.get(),
            metricsProvider.get(),
            pieDeviceStoreProvider.get(),
            networkStatusProvider.get(),
            eventBusProvider.get()));
  }

  /**
   * Takes the same arguments in the same order as the constructor and returns the new factory
   * typed as Factory<LiveStreamViewModel>.
   */
  public static Factory<LiveStreamViewModel> create(
      MembersInjector<LiveStreamViewModel> membersInjector,
      Provider<DeviceUtils> featureFlagsProvider,
      Provider<AudioFocusManager> audioManagerProvider,
      Provider<LiveStreamClientFactory> clientFactoryProvider,
      Provider<PieFsClient> pieFrontServiceProvider,
      Provider<Application> applicationProvider,
      Provider<AppStartupTracker> metricsProvider,
      Provider<PieDeviceLiveData> pieDeviceStoreProvider,
      Provider<NetworkChangeReceiver> networkStatusProvider,
      Provider<org.greenrobot.eventbus.EventBus> eventBusProvider) {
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

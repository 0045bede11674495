/*
 * Dagger factory that assembles a PieFsClient from eleven dependencies: authentication, device
 * storage, metrics, an EventBus, executors, the four PieFS Retrofit services, a preference store
 * and live-stream metrics. Each dependency arrives as a javax.inject.Provider and is resolved only
 * when get() runs. Every get() call builds a new PieFsClient, so whether the parts are shared
 * depends entirely on the providers passed in.
 */
package com.amazon.comppai.networking.piefrontservice;

import dagger.internal.Factory;

import com.amazon.comppai.analytics.PieFsMetrics;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.livestream.metrics.LiveStreamMetrics;
import com.amazon.comppai.networking.piefrontservice.model.PieFrontApi;
import com.amazon.comppai.networking.piefrontservice.model2.DeviceApi;
import com.amazon.comppai.networking.piefrontservice.scheduling.ScheduleApi;
import com.amazon.comppai.networking.piefrontservice.subscription.SubscriptionService;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.utils.AppExecutors;

public final class PieFsServicesFactory implements Factory<PieFsClient> {
  private final javax.inject.Provider<AuthManager> authenticationProvider;

  private final javax.inject.Provider<PieDeviceStorage> pieDeviceStorageProvider;

  private final javax.inject.Provider<PieFsMetrics> metricsProvider;

  private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;

  private final javax.inject.Provider<AppExecutors> utilsExecutorProvider;

  /**
   * Supplies the DeviceApi type that DeviceApiFactory builds.
   */
  private final javax.inject.Provider<DeviceApi> deviceApiProvider;

  /**
   * Supplies the PieFrontApi type that PieFrontApiFactory builds.
   */
  private final javax.inject.Provider<PieFrontApi> apiProvider;

  /**
   * Supplies the SubscriptionService type that PieFsDeviceInfoApiFactory builds.
   */
  private final javax.inject.Provider<SubscriptionService> subscriptionServiceProvider;

  /**
   * Supplies the ScheduleApi type that PieFsDeviceApiFactory builds.
   */
  private final javax.inject.Provider<ScheduleApi> scheduleApiProvider;

  /**
   * PreferenceStoreWrapper is the type PieDeviceTableFactory produces from the "pie_devices"
   * storage.
   */
  private final javax.inject.Provider<PreferenceStoreWrapper> storageProvider;

  private final javax.inject.Provider<LiveStreamMetrics> liveStreamProvider;


  /**
   * The asserts only fire when JVM assertions are enabled, so in normal runs a null provider is
   * accepted here and fails with a NullPointerException inside get(). Because every parameter has
   * a different generic type, passing them in the wrong order does not compile.
   */
  public PieFsServicesFactory(javax.inject.Provider<AuthManager> authenticationProvider,
                              javax.inject.Provider<PieDeviceStorage> pieDeviceStorageProvider,
                              javax.inject.Provider<PieFsMetrics> metricsProvider,
                              javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
                              javax.inject.Provider<AppExecutors> utilsExecutorProvider,
                              javax.inject.Provider<DeviceApi> deviceApiProvider,
                              javax.inject.Provider<PieFrontApi> apiProvider,
                              javax.inject.Provider<SubscriptionService> subscriptionServiceProvider,
                              javax.inject.Provider<ScheduleApi> scheduleApiProvider,
                              javax.inject.Provider<PreferenceStoreWrapper> storageProvider,
                              javax.inject.Provider<LiveStreamMetrics> liveStreamProvider) {
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert utilsExecutorProvider != null;
    this.utilsExecutorProvider = utilsExecutorProvider;
    assert deviceApiProvider != null;
    this.deviceApiProvider = deviceApiProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert subscriptionServiceProvider != null;
    this.subscriptionServiceProvider = subscriptionServiceProvider;
    assert scheduleApiProvider != null;
    this.scheduleApiProvider = scheduleApiProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert liveStreamProvider != null;
    this.liveStreamProvider = liveStreamProvider;
  }

  /**
   * Calls each provider exactly once, in the order of the PieFsClient constructor parameters, and
   * passes the results straight through. Unlike the Retrofit factories, there is no null check on
   * the returned client or its parts. Any provider that throws aborts construction, and providers
   * already called have done their work, for example building an OkHttpClient and Retrofit service
   * through PieFsModule.
   */
  public PieFsClient get() {
    return new PieFsClient(authenticationProvider.get(), pieDeviceStorageProvider.get(), metricsProvider.get(), eventBusProvider.get(), utilsExecutorProvider.get(), deviceApiProvider.get(), apiProvider.get(), subscriptionServiceProvider.get(), scheduleApiProvider.get(), storageProvider.get(), liveStreamProvider.get());
  }

  /**
   * Static wrapper around the constructor; the argument order here must stay aligned with the
   * constructor and with get().
   */
  public static Factory<PieFsClient> create(javax.inject.Provider<AuthManager> authenticationProvider,
                                       javax.inject.Provider<PieDeviceStorage> pieDeviceStorageProvider,
                                       javax.inject.Provider<PieFsMetrics> metricsProvider,
                                       javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
                                       javax.inject.Provider<AppExecutors> utilsExecutorProvider,
                                       javax.inject.Provider<DeviceApi> deviceApiProvider,
                                       javax.inject.Provider<PieFrontApi> apiProvider,
                                       javax.inject.Provider<SubscriptionService> subscriptionServiceProvider,
                                       javax.inject.Provider<ScheduleApi> scheduleApiProvider,
                                       javax.inject.Provider<PreferenceStoreWrapper> storageProvider,
                                       javax.inject.Provider<LiveStreamMetrics> liveStreamProvider) {
    return new PieFsServicesFactory(authenticationProvider, pieDeviceStorageProvider, metricsProvider, eventBusProvider, utilsExecutorProvider, deviceApiProvider, apiProvider, subscriptionServiceProvider, scheduleApiProvider, storageProvider, liveStreamProvider);
  }
}

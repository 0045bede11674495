package com.amazon.comppai.networking.piefrontservice;

import a.a.c;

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

/**
 * Builds a new PieFsClient on every get, with each of the eleven dependencies fetched from its
 * provider at that time.
 */
public final class PieFsServicesFactory implements c<PieFsClient> {
  private final javax.a.a_2<AuthManager> authenticationProvider;

  private final javax.a.a_2<PieDeviceStorage> pieDeviceStorageProvider;

  private final javax.a.a_2<PieFsMetrics> metricsProvider;

  private final javax.a.a_2<org.greenrobot.eventbus.c> eventBusProvider;

  private final javax.a.a_2<AppExecutors> utilsExecutorProvider;

  private final javax.a.a_2<DeviceApi> deviceApiProvider;

  private final javax.a.a_2<PieFrontApi> apiProvider;

  private final javax.a.a_2<SubscriptionService> subscriptionServiceProvider;

  private final javax.a.a_2<ScheduleApi> scheduleApiProvider;

  private final javax.a.a_2<PreferenceStoreWrapper> storageProvider;

  private final javax.a.a_2<LiveStreamMetrics> liveStreamProvider;

  @Override
  public PieFsClient c() {
    return get();
  }

  public PieFsServicesFactory(javax.a.a_2<AuthManager> authenticationProvider,
                              javax.a.a_2<PieDeviceStorage> pieDeviceStorageProvider,
                              javax.a.a_2<PieFsMetrics> metricsProvider,
                              javax.a.a_2<org.greenrobot.eventbus.c> eventBusProvider,
                              javax.a.a_2<AppExecutors> utilsExecutorProvider,
                              javax.a.a_2<DeviceApi> deviceApiProvider,
                              javax.a.a_2<PieFrontApi> apiProvider,
                              javax.a.a_2<SubscriptionService> subscriptionServiceProvider,
                              javax.a.a_2<ScheduleApi> scheduleApiProvider,
                              javax.a.a_2<PreferenceStoreWrapper> storageProvider,
                              javax.a.a_2<LiveStreamMetrics> liveStreamProvider) {
    // These checks run only with assertions enabled; without them a null provider fails later,
    // inside get.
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

  public PieFsClient get() {
    // Arguments must stay in this order, because they are passed by position to the PieFsClient
    // constructor.
    return new PieFsClient(authenticationProvider.c(), pieDeviceStorageProvider.c(), metricsProvider.c(), eventBusProvider.c(), utilsExecutorProvider.c(), deviceApiProvider.c(), apiProvider.c(), subscriptionServiceProvider.c(), scheduleApiProvider.c(), storageProvider.c(), liveStreamProvider.c());
  }

  public static c<PieFsClient> create(javax.a.a_2<AuthManager> authenticationProvider,
                                       javax.a.a_2<PieDeviceStorage> pieDeviceStorageProvider,
                                       javax.a.a_2<PieFsMetrics> metricsProvider,
                                       javax.a.a_2<org.greenrobot.eventbus.c> eventBusProvider,
                                       javax.a.a_2<AppExecutors> utilsExecutorProvider,
                                       javax.a.a_2<DeviceApi> deviceApiProvider,
                                       javax.a.a_2<PieFrontApi> apiProvider,
                                       javax.a.a_2<SubscriptionService> subscriptionServiceProvider,
                                       javax.a.a_2<ScheduleApi> scheduleApiProvider,
                                       javax.a.a_2<PreferenceStoreWrapper> storageProvider,
                                       javax.a.a_2<LiveStreamMetrics> liveStreamProvider) {
    return new PieFsServicesFactory(authenticationProvider, pieDeviceStorageProvider, metricsProvider, eventBusProvider, utilsExecutorProvider, deviceApiProvider, apiProvider, subscriptionServiceProvider, scheduleApiProvider, storageProvider, liveStreamProvider);
  }
}

package com.amazon.comppai.subscription;

import a.a.c;
import a.a.f;
import a.b_2;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.utils.AppExecutors;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds a SubscriptionPollingManager and hands it to f.a together with pollingManagerLazy, which
 * returns the instance used.
 */
public final class SubscriptionPollingManagerFactory implements c {
  private final b_2<SubscriptionPollingManager> pollingManagerLazy;

  private final javax.a.a_2<EventBus> eventBusProvider;

  private final javax.a.a_2<AuthManager> authProvider;

  private final javax.a.a_2<PieFsClient> frontServiceProvider;

  private final javax.a.a_2<PieDeviceStorage> pieDeviceStorageProvider;

  private final javax.a.a_2<SubscriptionStorage> storageProvider;

  private final javax.a.a_2<AppExecutors> executorsProvider;

  @Override
  public Object c() {
    return createInstance();
  }

  public SubscriptionPollingManagerFactory(
      b_2<SubscriptionPollingManager> pollingManagerLazy,
      javax.a.a_2<EventBus> eventBusProvider,
      javax.a.a_2<AuthManager> authProvider,
      javax.a.a_2<PieFsClient> frontServiceProvider,
      javax.a.a_2<PieDeviceStorage> pieDeviceStorageProvider,
      javax.a.a_2<SubscriptionStorage> storageProvider,
      javax.a.a_2<AppExecutors> executorsProvider) {
    assert pollingManagerLazy != null;
    this.pollingManagerLazy = pollingManagerLazy;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert authProvider != null;
    this.authProvider = authProvider;
    assert frontServiceProvider != null;
    this.frontServiceProvider = frontServiceProvider;
    assert pieDeviceStorageProvider != null;
    this.pieDeviceStorageProvider = pieDeviceStorageProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert executorsProvider != null;
    this.executorsProvider = executorsProvider;
  }

  /**
   * Each dependency is taken from its provider at call time, not at factory construction.
   */
  public SubscriptionPollingManager createInstance() {
    return f.a(
        pollingManagerLazy,
        new SubscriptionPollingManager(
            eventBusProvider.c(),
            authProvider.c(),
            frontServiceProvider.c(),
            pieDeviceStorageProvider.c(),
            storageProvider.c(),
            executorsProvider.c()));
  }

  public static c<SubscriptionPollingManager> create(
      b_2<SubscriptionPollingManager> pollingManagerLazy,
      javax.a.a_2<EventBus> eventBusProvider,
      javax.a.a_2<AuthManager> authProvider,
      javax.a.a_2<PieFsClient> frontServiceProvider,
      javax.a.a_2<PieDeviceStorage> pieDeviceStorageProvider,
      javax.a.a_2<SubscriptionStorage> storageProvider,
      javax.a.a_2<AppExecutors> executorsProvider) {
    return new SubscriptionPollingManagerFactory(
        pollingManagerLazy,
        eventBusProvider,
        authProvider,
        frontServiceProvider,
        pieDeviceStorageProvider,
        storageProvider,
        executorsProvider);
  }
}

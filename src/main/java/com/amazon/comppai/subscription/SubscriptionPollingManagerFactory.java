/*
 * Dagger-style factory that constructs a SubscriptionPollingManager from six providers and then
 * runs a members injector on it before returning it. Every call builds a new instance, taking each
 * dependency from its provider at that moment.
 */
package com.amazon.comppai.subscription;


import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.utils.AppExecutors;

import org.greenrobot.eventbus.EventBus;
import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SubscriptionPollingManagerFactory implements Factory {
  /**
   * Applied to each new instance after construction, to fill any members marked for injection.
   */
  private final MembersInjector<SubscriptionPollingManager> pollingManagerLazy;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<AuthManager> authProvider;

  private final Provider<PieFsClient> frontServiceProvider;

  private final Provider<PieDeviceStorage> pieDeviceStorageProvider;

  private final Provider<SubscriptionStorage> storageProvider;

  private final Provider<AppExecutors> executorsProvider;

  @Override
  public Object get() {
    return createInstance();
  }

  public SubscriptionPollingManagerFactory(
      MembersInjector<SubscriptionPollingManager> pollingManagerLazy,
      Provider<EventBus> eventBusProvider,
      Provider<AuthManager> authProvider,
      Provider<PieFsClient> frontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<SubscriptionStorage> storageProvider,
      Provider<AppExecutors> executorsProvider) {
    // These null checks run only when assertions are enabled at run time. With them off, a null
    // provider fails later, inside createInstance.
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
   * The constructor runs first with the provider values, then injectMembers applies the members
   * injector and returns that same instance. Injected members are therefore not yet set while the
   * constructor runs.
   */
  public SubscriptionPollingManager createInstance() {
    return MembersInjectors.injectMembers(
        pollingManagerLazy,
        new SubscriptionPollingManager(
            eventBusProvider.get(),
            authProvider.get(),
            frontServiceProvider.get(),
            pieDeviceStorageProvider.get(),
            storageProvider.get(),
            executorsProvider.get()));
  }

  /**
   * Static entry point taking the same arguments as the constructor, and returning the factory
   * under the generic Factory type.
   */
  public static Factory<SubscriptionPollingManager> create(
      MembersInjector<SubscriptionPollingManager> pollingManagerLazy,
      Provider<EventBus> eventBusProvider,
      Provider<AuthManager> authProvider,
      Provider<PieFsClient> frontServiceProvider,
      Provider<PieDeviceStorage> pieDeviceStorageProvider,
      Provider<SubscriptionStorage> storageProvider,
      Provider<AppExecutors> executorsProvider) {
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

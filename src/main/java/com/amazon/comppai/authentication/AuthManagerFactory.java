/*
 * Dagger factory that builds an AuthManager from six providers, passing each provider's current
 * value in the constructor's parameter order. Every get() call constructs a new AuthManager. That
 * constructor creates its own r instance and starts profile loading when an account is already
 * registered.
 */
package com.amazon.comppai.authentication;

import android.content.Context;

import com.amazon.comppai.networking.pandaservice.PandaServiceClient;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.identity.auth.device.api.k;

import dagger.internal.Factory;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AuthManagerFactory implements Factory<AuthManager> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the k client that AuthManager keeps as mapClient and uses for customer attribute
   * lookups.
   */
  private final Provider<k> mapClientProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<PandaServiceClient> pandaClientProvider;

  private final Provider<PreferenceStoreWrapper> keyValueStoreProvider;

  private final Provider<AppExecutors> executorsProvider;

  public AuthManagerFactory(
      Provider<Context> contextProvider,
      Provider<k> mapClientProvider,
      Provider<EventBus> eventBusProvider,
      Provider<PandaServiceClient> pandaClientProvider,
      Provider<PreferenceStoreWrapper> keyValueStoreProvider,
      Provider<AppExecutors> executorsProvider) {
    // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later, in get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert mapClientProvider != null;
    this.mapClientProvider = mapClientProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert pandaClientProvider != null;
    this.pandaClientProvider = pandaClientProvider;
    assert keyValueStoreProvider != null;
    this.keyValueStoreProvider = keyValueStoreProvider;
    assert executorsProvider != null;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public AuthManager get() {
    // Values are fetched from the providers at call time, so any scoping or reuse is up to the
    // providers themselves.
    return new AuthManager(
        contextProvider.get(),
        mapClientProvider.get(),
        eventBusProvider.get(),
        pandaClientProvider.get(),
        keyValueStoreProvider.get(),
        executorsProvider.get());
  }

  /**
   * Static creator equivalent to the constructor, returned as the Factory interface type.
   */
  public static Factory<AuthManager> create(
      Provider<Context> contextProvider,
      Provider<k> mapClientProvider,
      Provider<EventBus> eventBusProvider,
      Provider<PandaServiceClient> pandaClientProvider,
      Provider<PreferenceStoreWrapper> keyValueStoreProvider,
      Provider<AppExecutors> executorsProvider) {
    return new AuthManagerFactory(
        contextProvider,
        mapClientProvider,
        eventBusProvider,
        pandaClientProvider,
        keyValueStoreProvider,
        executorsProvider);
  }
}

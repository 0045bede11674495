/*
 * A Dagger factory that builds a NetworkChangeReceiver from the provided Context and EventBus and
 * then runs members injection on it. create is the static entry point that wires the three
 * dependencies together.
 */
package com.amazon.comppai.networking;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class NetworkChangeReceiver_Factory implements Factory<NetworkChangeReceiver> {
  private final MembersInjector<NetworkChangeReceiver> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> eventBusProvider;

  public NetworkChangeReceiver_Factory(
      MembersInjector<NetworkChangeReceiver> membersInjector,
      Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider) {
    // These null checks are Java asserts, so they only run when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public NetworkChangeReceiver get() {
    // Every call builds a new receiver and keeps none, so any reuse depends on the component's
    // scoping.
    return MembersInjectors.injectMembers(
        membersInjector,
        new NetworkChangeReceiver(contextProvider.get(), eventBusProvider.get()));
  }

  public static Factory<NetworkChangeReceiver> create(
      MembersInjector<NetworkChangeReceiver> membersInjector,
      Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider) {
    return new NetworkChangeReceiver_Factory(membersInjector, contextProvider, eventBusProvider);
  }
}

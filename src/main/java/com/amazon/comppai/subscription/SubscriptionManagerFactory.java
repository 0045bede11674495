/*
 * Dagger-style factory that builds a SubscriptionManager from three providers. Each get or
 * createInstance call reads every provider's current value and constructs a new manager, so any
 * sharing of a single instance has to come from the surrounding scope.
 */
package com.amazon.comppai.subscription;


import com.amazon.comppai.ui.settings.DebugSettings;

import org.greenrobot.eventbus.EventBus;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class SubscriptionManagerFactory implements Factory {
  private final Provider<DebugSettings> debugSettingsProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<SubscriptionStorage> storageProvider;

  @Override
  public Object get() {
    return createInstance();
  }

  public SubscriptionManagerFactory(
      Provider<DebugSettings> debugSettingsProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SubscriptionStorage> storageProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider
    // surfaces later in createInstance.
    assert debugSettingsProvider != null;
    this.debugSettingsProvider = debugSettingsProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  public SubscriptionManager createInstance() {
    return new SubscriptionManager(
        debugSettingsProvider.get(), eventBusProvider.get(), storageProvider.get());
  }

  public static Factory<SubscriptionManager> create(
      Provider<DebugSettings> debugSettingsProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SubscriptionStorage> storageProvider) {
    return new SubscriptionManagerFactory(debugSettingsProvider, eventBusProvider, storageProvider);
  }
}

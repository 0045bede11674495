package com.amazon.comppai.subscription;

import a.a.c;

import com.amazon.comppai.ui.settings.DebugSettings;

import org.greenrobot.eventbus.EventBus;

/**
 * Creates a new SubscriptionManager on every request, pulling each dependency from its provider at
 * that moment.
 */
public final class SubscriptionManagerFactory implements c {
  private final javax.a.a_2<DebugSettings> debugSettingsProvider;

  private final javax.a.a_2<EventBus> eventBusProvider;

  private final javax.a.a_2<SubscriptionStorage> storageProvider;

  @Override
  public Object c() {
    return createInstance();
  }

  public SubscriptionManagerFactory(
      javax.a.a_2<DebugSettings> debugSettingsProvider,
      javax.a.a_2<EventBus> eventBusProvider,
      javax.a.a_2<SubscriptionStorage> storageProvider) {
    assert debugSettingsProvider != null;
    this.debugSettingsProvider = debugSettingsProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  /**
   * Each call constructs a new manager, which resolves the plan immediately without posting a
   * change event.
   */
  public SubscriptionManager createInstance() {
    return new SubscriptionManager(
        debugSettingsProvider.c(), eventBusProvider.c(), storageProvider.c());
  }

  public static c<SubscriptionManager> create(
      javax.a.a_2<DebugSettings> debugSettingsProvider,
      javax.a.a_2<EventBus> eventBusProvider,
      javax.a.a_2<SubscriptionStorage> storageProvider) {
    return new SubscriptionManagerFactory(debugSettingsProvider, eventBusProvider, storageProvider);
  }
}

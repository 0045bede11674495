/*
 * Injects the single eventBus field of TouchEventFrameLayout from a provider given at
 * construction.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import dagger.MembersInjector;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class TouchEventFrameLayoutMembersInjector implements MembersInjector<TouchEventFrameLayout> {
  private final Provider<EventBus> eventBusProvider;

  public TouchEventFrameLayoutMembersInjector(Provider<EventBus> eventBusProvider) {
    // Checked only when Java assertions are enabled.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<TouchEventFrameLayout> create(
      Provider<EventBus> eventBusProvider) {
    return new TouchEventFrameLayoutMembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(TouchEventFrameLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() per layout; sharing one bus depends on the provider's scope.
    instance.eventBus = eventBusProvider.get();
  }
}

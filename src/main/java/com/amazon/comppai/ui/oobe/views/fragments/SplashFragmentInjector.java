/*
 * Dagger members injector that sets SplashFragment's event bus from its provider, calling get once
 * per injection and rejecting a null fragment with NullPointerException.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SplashFragmentInjector implements MembersInjector<SplashFragment> {
  private final Provider<EventBus> eventBusProvider;

  public SplashFragmentInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<SplashFragment> create(Provider<EventBus> eventBusProvider) {
    return new SplashFragmentInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(SplashFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }
}

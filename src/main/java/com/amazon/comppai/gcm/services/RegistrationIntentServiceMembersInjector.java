package com.amazon.comppai.gcm.services;

import a.b_2;

import com.amazon.comppai.networking.piefrontservice.PieFsClient;

import org.greenrobot.eventbus.c;

/**
 * Sets eventBus and frontService, each from its own provider. A null service throws before either
 * field is set.
 */
public final class RegistrationIntentServiceMembersInjector implements b_2<RegistrationIntentService> {
  private final javax.a.a_2<c> eventBusProvider;

  private final javax.a.a_2<PieFsClient> frontServiceProvider;

  public RegistrationIntentServiceMembersInjector(javax.a.a_2<c> eventBusProvider,
      javax.a.a_2<PieFsClient> frontServiceProvider) {
    // Assertions run only when enabled, so a null provider may otherwise fail later, during
    // injection.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert frontServiceProvider != null;
    this.frontServiceProvider = frontServiceProvider;
  }

  public static b_2<RegistrationIntentService> create(javax.a.a_2<c> eventBusProvider,
      javax.a.a_2<PieFsClient> frontServiceProvider) {
    return new RegistrationIntentServiceMembersInjector(eventBusProvider, frontServiceProvider);
  }

  @Override
  public void a(final RegistrationIntentService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.c();
    instance.frontService = frontServiceProvider.c();
  }
}

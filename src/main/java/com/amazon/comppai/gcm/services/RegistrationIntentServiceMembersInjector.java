/*
 * Dagger members injector for RegistrationIntentService that fills its event bus and front-service
 * client fields from two providers.
 */
package com.amazon.comppai.gcm.services;


import com.amazon.comppai.networking.piefrontservice.PieFsClient;

import javax.inject.Provider;
import dagger.MembersInjector;
import org.greenrobot.eventbus.EventBus;

public final class RegistrationIntentServiceMembersInjector implements MembersInjector<RegistrationIntentService> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<PieFsClient> frontServiceProvider;

  public RegistrationIntentServiceMembersInjector(Provider<EventBus> eventBusProvider,
      Provider<PieFsClient> frontServiceProvider) {
    // These assertions only run when enabled, so a null provider otherwise goes unnoticed until
    // injectMembers calls it.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert frontServiceProvider != null;
    this.frontServiceProvider = frontServiceProvider;
  }

  public static MembersInjector<RegistrationIntentService> create(Provider<EventBus> eventBusProvider,
      Provider<PieFsClient> frontServiceProvider) {
    return new RegistrationIntentServiceMembersInjector(eventBusProvider, frontServiceProvider);
  }

  @Override
  public void injectMembers(final RegistrationIntentService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried once per injection, and the fields are set in declaration order.
    instance.eventBus = eventBusProvider.get();
    instance.frontService = frontServiceProvider.get();
  }
}

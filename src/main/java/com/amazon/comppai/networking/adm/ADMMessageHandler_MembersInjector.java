/*
 * A Dagger members injector that fills the three package-private fields of ADMMessageHandler from
 * their providers. ADMMessageHandler calls it through the application component from its
 * constructors. create wires the providers together, and injectMembers does the assignment.
 */
package com.amazon.comppai.networking.adm;

import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.notification.NotificationDispatcher;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ADMMessageHandler_MembersInjector implements MembersInjector<ADMMessageHandler> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<PieFsClient> frontServiceProvider;

  private final Provider<NotificationDispatcher> notificationHandlerProvider;

  public ADMMessageHandler_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<PieFsClient> frontServiceProvider,
      Provider<NotificationDispatcher> notificationHandlerProvider) {
    // The provider checks are asserts and only run when assertions are enabled.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert frontServiceProvider != null;
    this.frontServiceProvider = frontServiceProvider;
    assert notificationHandlerProvider != null;
    this.notificationHandlerProvider = notificationHandlerProvider;
  }

  public static MembersInjector<ADMMessageHandler> create(
      Provider<EventBus> eventBusProvider,
      Provider<PieFsClient> frontServiceProvider,
      Provider<NotificationDispatcher> notificationHandlerProvider) {
    return new ADMMessageHandler_MembersInjector(
        eventBusProvider, frontServiceProvider, notificationHandlerProvider);
  }

  @Override
  public void injectMembers(ADMMessageHandler instance) {
    // Unlike the asserts, this null check always runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets whatever its provider returns at this moment; whether that is a shared
    // instance depends on the provider's scope.
    instance.eventBus = eventBusProvider.get();
    instance.frontService = frontServiceProvider.get();
    instance.notificationHandler = notificationHandlerProvider.get();
  }
}

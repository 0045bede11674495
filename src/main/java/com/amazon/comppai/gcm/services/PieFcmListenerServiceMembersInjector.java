package com.amazon.comppai.gcm.services;

import a.b_2;

import com.amazon.comppai.notification.NotificationDispatcher;

/**
 * Reads a dispatcher from the provider on every injection. A null service throws before anything
 * is set.
 */
public final class PieFcmListenerServiceMembersInjector implements b_2<PieFcmListenerService> {
  private final javax.a.a_2<NotificationDispatcher> notificationHandlerProvider;

  public PieFcmListenerServiceMembersInjector(javax.a.a_2<NotificationDispatcher> notificationHandlerProvider) {
    assert notificationHandlerProvider != null;
    this.notificationHandlerProvider = notificationHandlerProvider;
  }

  public static b_2<PieFcmListenerService> create(javax.a.a_2<NotificationDispatcher> notificationHandlerProvider) {
    return new PieFcmListenerServiceMembersInjector(notificationHandlerProvider);
  }

  @Override
  public void a(final PieFcmListenerService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.notificationHandler = notificationHandlerProvider.c();
  }
}

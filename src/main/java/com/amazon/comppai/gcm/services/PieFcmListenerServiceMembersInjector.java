/*
 * Sets the notification dispatcher field of PieFcmListenerService from a Dagger provider; the
 * service passes each received push message to that dispatcher.
 */
package com.amazon.comppai.gcm.services;


import com.amazon.comppai.notification.NotificationDispatcher;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class PieFcmListenerServiceMembersInjector implements MembersInjector<PieFcmListenerService> {
  private final Provider<NotificationDispatcher> notificationHandlerProvider;

  public PieFcmListenerServiceMembersInjector(Provider<NotificationDispatcher> notificationHandlerProvider) {
    // Checked only when assertions are enabled; a null provider otherwise fails at injection time.
    assert notificationHandlerProvider != null;
    this.notificationHandlerProvider = notificationHandlerProvider;
  }

  public static MembersInjector<PieFcmListenerService> create(Provider<NotificationDispatcher> notificationHandlerProvider) {
    return new PieFcmListenerServiceMembersInjector(notificationHandlerProvider);
  }

  @Override
  public void injectMembers(final PieFcmListenerService instance) {
    // Fails fast with an explicit message rather than a bare NullPointerException on the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.notificationHandler = notificationHandlerProvider.get();
  }
}

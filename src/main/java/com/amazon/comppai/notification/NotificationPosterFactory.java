/*
 * Dagger factory that builds a NotificationPoster from its four providers on each get call.
 */
package com.amazon.comppai.notification;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotificationPosterFactory implements Factory<NotificationPoster> {
  private final Provider<Context> contextProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<String> channelIdProvider;

  private final Provider<Integer> idProvider;

  public NotificationPosterFactory(
      Provider<Context> contextProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<String> channelIdProvider,
      Provider<Integer> idProvider) {  
    // The asserts take effect only with assertions enabled; otherwise null providers are stored as
    // they are.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert channelIdProvider != null;
    this.channelIdProvider = channelIdProvider;
    assert idProvider != null;
    this.idProvider = idProvider;
  }

  @Override
  public NotificationPoster get() {  
    // Context, manager and channel id are read once per poster, but the id provider itself is
    // passed, so every nextId call on the poster queries it again.
    return new NotificationPoster(contextProvider.get(), notificationManagerProvider.get(), channelIdProvider.get(), idProvider);
  }

  public static Factory<NotificationPoster> create(
      Provider<Context> contextProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<String> channelIdProvider,
      Provider<Integer> idProvider) {  
    // Static creation path for generated component code, equivalent to the constructor.
    return new NotificationPosterFactory(contextProvider, notificationManagerProvider, channelIdProvider, idProvider);
  }
}

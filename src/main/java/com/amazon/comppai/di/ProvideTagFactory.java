/*
 * Supplies the String from AppModule.providePetDetectedChannelId, passing it the
 * NotificationManager and Context that its providers return at each get.
 */
package com.amazon.comppai.di;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideTagFactory implements Factory<String> {
  private final AppModule module;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<Context> contextProvider;

  public ProvideTagFactory(
      AppModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Context> contextProvider) {
    // The asserts guard the three arguments only when assertions are enabled; otherwise nulls are
    // stored and first fail in get.
    assert module != null;
    this.module = module;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The manager is fetched first, then the context, matching the module's parameter order; a
    // null result throws NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.providePetDetectedChannelId(
            notificationManagerProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(
      AppModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Context> contextProvider) {
    return new ProvideTagFactory(module, notificationManagerProvider, contextProvider);
  }
}

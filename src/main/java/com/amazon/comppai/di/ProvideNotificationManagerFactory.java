/*
 * Supplies the NotificationManager from AppModule.provideNotificationManager, called with a
 * Context drawn from contextProvider on each get. The channel-id factories take this type as an
 * input.
 */
package com.amazon.comppai.di;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvideNotificationManagerFactory(
      AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    // A null manager from the module throws NullPointerException with the message instead of being
    // handed on.
    return Preconditions.checkNotNull(
        module.provideNotificationManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationManager> create(
      AppModule module, Provider<Context> contextProvider) {
    return new ProvideNotificationManagerFactory(module, contextProvider);
  }
}

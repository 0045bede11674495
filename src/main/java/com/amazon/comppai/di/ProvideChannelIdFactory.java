/*
 * Supplies the default notification channel id as a String. On every get it calls
 * AppModule.provideDefaultChannelId with a NotificationManager and a Context taken from providers,
 * and rejects a null id.
 */
package com.amazon.comppai.di;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideChannelIdFactory implements Factory<String> {
  private final AppModule module;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<Context> contextProvider;

  public ProvideChannelIdFactory(
      AppModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Context> contextProvider) {
    // The asserts guard the arguments only when assertions are enabled; with them off, a null
    // first shows up at get.
    assert module != null;
    this.module = module;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The notification manager provider is called before the context provider, following the
    // argument order; a null id throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideDefaultChannelId(
            notificationManagerProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(
      AppModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Context> contextProvider) {
    return new ProvideChannelIdFactory(module, notificationManagerProvider, contextProvider);
  }
}

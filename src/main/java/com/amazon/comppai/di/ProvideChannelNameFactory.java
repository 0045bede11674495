/*
 * Supplies the String returned by AppModule.providePersonDetectedChannelId. On each get the module
 * receives a NotificationManager and a Context fetched from providers.
 */
package com.amazon.comppai.di;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Several factories here produce a bare String, so the type alone does not tell which module
 * method stands behind a given factory.
 */
public final class ProvideChannelNameFactory implements Factory<String> {
  private final AppModule module;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<Context> contextProvider;

  public ProvideChannelNameFactory(
      AppModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Context> contextProvider) {
    // The asserts act only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // A null result throws NullPointerException with the message instead of being handed on.
    return Preconditions.checkNotNull(
        module.providePersonDetectedChannelId(
            notificationManagerProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(
      AppModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Context> contextProvider) {
    return new ProvideChannelNameFactory(module, notificationManagerProvider, contextProvider);
  }
}

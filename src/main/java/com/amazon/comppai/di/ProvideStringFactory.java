/*
 * Supplies the String returned by AppModule.provideSmokeAlarmChannelId. On each get the module is
 * given a NotificationManager and a Context taken fresh from providers.
 */
package com.amazon.comppai.di;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * This is one of four factories here that build a bare String from a NotificationManager and a
 * Context; they differ only in the module method they call.
 */
public final class ProvideStringFactory implements Factory<String> {
  private final AppModule module;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<Context> contextProvider;

  public ProvideStringFactory(
      AppModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // A null id fails with NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSmokeAlarmChannelId(
            notificationManagerProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(
      AppModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Context> contextProvider) {
    return new ProvideStringFactory(module, notificationManagerProvider, contextProvider);
  }
}

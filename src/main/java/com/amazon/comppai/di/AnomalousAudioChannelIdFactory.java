/*
 * Supplies the string id of the anomalous-audio notification channel. get() pulls a
 * NotificationManager and a Context from their providers and passes both to
 * AppModule.provideAnomalousAudioChannelId, whose result is checked for null before it is
 * returned. That method registers the channel only on Android O and later, so on older releases
 * get() returns the id and no channel exists.
 */
package com.amazon.comppai.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.app.NotificationManager;
import android.content.Context;

public final class AnomalousAudioChannelIdFactory implements Factory<String> {
  private final AppModule module;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<Context> contextProvider;

  public AnomalousAudioChannelIdFactory(
      AppModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Context> contextProvider) {
    // Assertions may be disabled at run time. A null provider then gets past the constructor and
    // fails only when get() calls it.
    assert module != null;
    this.module = module;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The channel is created on each get() call; the id returned is always the same fixed string.
    return Preconditions.checkNotNull(
        module.provideAnomalousAudioChannelId(
            notificationManagerProvider.get(),
            contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(
      AppModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Context> contextProvider) {
    return new AnomalousAudioChannelIdFactory(module, notificationManagerProvider, contextProvider);
  }
}

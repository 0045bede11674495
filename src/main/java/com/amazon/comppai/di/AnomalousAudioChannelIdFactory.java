package com.amazon.comppai.di;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Supplies the anomalous-audio channel id, registering the channel on Android O and later before
 * returning.
 */
public final class AnomalousAudioChannelIdFactory implements a.a.c<String> {
  private final AppModule module;

  private final javax.a.a_2<NotificationManager> notificationManagerProvider;

  private final javax.a.a_2<Context> contextProvider;

  public AnomalousAudioChannelIdFactory(
      AppModule module,
      javax.a.a_2<NotificationManager> notificationManagerProvider,
      javax.a.a_2<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public String c() {
    // The channel is created on each c() call; the id returned is always the same fixed string.
    return a.a.g.a(
        module.provideAnomalousAudioChannelId(
            notificationManagerProvider.c(),
            contextProvider.c()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.c<String> create(
      AppModule module,
      javax.a.a_2<NotificationManager> notificationManagerProvider,
      javax.a.a_2<Context> contextProvider) {
    return new AnomalousAudioChannelIdFactory(module, notificationManagerProvider, contextProvider);
  }
}

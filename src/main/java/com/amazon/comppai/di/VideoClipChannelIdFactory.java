package com.amazon.comppai.di;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Supplies the video clip download channel id, creating the channel as a side effect of each c()
 * call.
 */
public final class VideoClipChannelIdFactory implements a.a.c<String> {
  private final AppModule module;

  private final javax.a.a_2<NotificationManager> notificationManagerProvider;

  private final javax.a.a_2<Context> contextProvider;

  public VideoClipChannelIdFactory(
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
    // The channel is created before the id is returned, so anything posting to this id finds the
    // channel already registered.
    return a.a.g.a(
        module.provideVideoClipChannelId(
            notificationManagerProvider.c(), contextProvider.c()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.c<String> create(
      AppModule module,
      javax.a.a_2<NotificationManager> notificationManagerProvider,
      javax.a.a_2<Context> contextProvider) {
    return new VideoClipChannelIdFactory(module, notificationManagerProvider, contextProvider);
  }
}

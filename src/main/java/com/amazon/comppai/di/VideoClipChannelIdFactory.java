/*
 * Obtains a NotificationManager and a Context from their providers and passes them to
 * AppModule.provideVideoClipChannelId. That method returns the fixed id
 * video_clip_download_notification and, on Android O and later, registers the channel with
 * IMPORTANCE_HIGH and a name from resources. The id is the same on every call, so only the channel
 * registration depends on the call.
 */
package com.amazon.comppai.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Supplies the video clip download channel id, creating the channel as a side effect of each get()
 * call.
 */
public final class VideoClipChannelIdFactory implements Factory<String> {
  private final AppModule module;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<Context> contextProvider;

  public VideoClipChannelIdFactory(
      AppModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Context> contextProvider) {
    // With assertions disabled, a null provider passes here and fails inside get().
    assert module != null;
    this.module = module;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(
        module.provideVideoClipChannelId(
            notificationManagerProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(
      AppModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Context> contextProvider) {
    return new VideoClipChannelIdFactory(module, notificationManagerProvider, contextProvider);
  }
}

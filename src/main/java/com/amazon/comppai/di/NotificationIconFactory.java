/*
 * Registers the motion-detected channel String with the Dagger graph through the Factory<String>
 * that create builds. get() returns the same value as provideNotificationIcon, which needs both
 * providers resolved, manager first.
 */
package com.amazon.comppai.di;

import android.app.NotificationManager;
import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a String from AppModule.provideMotionDetectedChannelId. The NotificationManager and
 * Context are fetched fresh on every get().
 */
public final class NotificationIconFactory implements Factory {
  private final AppModule module;
  
  private final Provider<NotificationManager> notificationManagerProvider;
  
  private final Provider<Context> contextProvider;
  
  @Override
  public Object get() {
    return provideNotificationIcon();
  }
  
  /**
   * The asserts check all three arguments only when Java assertions are enabled; otherwise a null
   * provider is kept and fails on the first get() with a NullPointerException.
   */
  public NotificationIconFactory(AppModule paramAppModule, Provider<NotificationManager> paramProvider, Provider<Context> paramProvider1) {
    assert paramAppModule != null;
    this.module = paramAppModule;
    assert paramProvider != null;
    this.notificationManagerProvider = paramProvider;
    assert paramProvider1 != null;
    this.contextProvider = paramProvider1;
  }
  
  public String provideNotificationIcon() {
    return Preconditions.checkNotNull(this.module.provideMotionDetectedChannelId(this.notificationManagerProvider.get(), this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<String> create(AppModule paramAppModule, Provider<NotificationManager> paramProvider, Provider<Context> paramProvider1) {
    return new NotificationIconFactory(paramAppModule, paramProvider, paramProvider1);
  }
}

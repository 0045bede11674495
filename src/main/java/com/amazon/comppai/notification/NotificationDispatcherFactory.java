/*
 * Dagger factory that builds a NotificationDispatcher from four providers, one per constructor
 * argument; the static create method and the constructor are interchangeable.
 */
package com.amazon.comppai.notification;

import android.content.Context;

import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.notification.handlers.NotificationHandlerFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotificationDispatcherFactory implements Factory<NotificationDispatcher> {
  private final Provider<NotificationHandlerFactory> notificationFactoryProvider;

  private final Provider<MetricsRecorder> analyticsProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<Context> contextProvider;

  public NotificationDispatcherFactory(
      Provider<NotificationHandlerFactory> notificationFactoryProvider,
      Provider<MetricsRecorder> analyticsProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<Context> contextProvider) {  
    // These asserts run only when assertions are enabled, so a null provider can otherwise get
    // through and fail at the first get call.
    assert notificationFactoryProvider != null;
    this.notificationFactoryProvider = notificationFactoryProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationDispatcher get() {  
    // Builds a new dispatcher on every call and reads each provider at that moment, so the
    // dependencies follow the providers' own scoping.
    return new NotificationDispatcher(notificationFactoryProvider.get(), analyticsProvider.get(), authManagerProvider.get(), contextProvider.get());
  }

  public static Factory<NotificationDispatcher> create(
      Provider<NotificationHandlerFactory> notificationFactoryProvider,
      Provider<MetricsRecorder> analyticsProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<Context> contextProvider) {  
    // Static entry point for generated component code; it does the same as calling the
    // constructor.
    return new NotificationDispatcherFactory(notificationFactoryProvider, analyticsProvider, authManagerProvider, contextProvider);
  }
}

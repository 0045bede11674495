/*
 * Assigns the analytics field of a NotificationRouterService from the given provider, asking the
 * provider for a value on each injectMembers call.
 */
package com.amazon.comppai.notification.services;

import com.amazon.comppai.analytics.MetricsRecorder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationRouterServiceInjector implements MembersInjector<NotificationRouterService> {
  private final Provider<MetricsRecorder> analyticsProvider;

  public NotificationRouterServiceInjector(Provider<MetricsRecorder> analyticsProvider) {
    // This null check runs only when Java assertions are enabled.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<NotificationRouterService> create(Provider<MetricsRecorder> analyticsProvider) {
    return new NotificationRouterServiceInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(NotificationRouterService instance) {
    // A null service is rejected with an explicit message before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analytics = analyticsProvider.get();
  }
}

/*
 * Builds an AppStartupTracker for Dagger. Each create call pulls a MetricsRecorder and an
 * AuthManager from their providers and constructs a new tracker, so every call returns a separate
 * instance. get forwards to create, and newFactory only wraps the constructor.
 */
package com.amazon.comppai.analytics;

import com.amazon.comppai.authentication.AuthManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppStartupTrackerFactory implements Factory {
  private final Provider<MetricsRecorder> metricsProvider;
  private final Provider<AuthManager> authenticatorProvider;

  public AppStartupTrackerFactory(Provider<MetricsRecorder> metricsProvider, Provider<AuthManager> authenticatorProvider) {
    // These asserts run only when the JVM has assertions enabled. Without them, a null provider is
    // stored and surfaces as a NullPointerException when create calls get on it.
    assert metricsProvider != null;
    this.metricsProvider = metricsProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override public Object get() {
    return create();
  }

  public AppStartupTracker create() {
    return new AppStartupTracker(metricsProvider.get(), authenticatorProvider.get());
  }

  public static Factory<AppStartupTracker> newFactory(Provider<MetricsRecorder> metricsProvider, Provider<AuthManager> authenticatorProvider) {
    return new AppStartupTrackerFactory(metricsProvider, authenticatorProvider);
  }

}

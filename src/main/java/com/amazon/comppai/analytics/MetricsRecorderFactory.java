/*
 * Dagger factory for MetricsRecorder. Each create call reads the context, auth manager, debug
 * settings and subscription manager from their providers at once. The MetricsFactory provider is
 * wrapped in DoubleCheck.lazy instead, so the metrics client is obtained only when the recorder
 * first builds or records an event. get forwards to create, and newFactory only wraps the
 * constructor.
 */
package com.amazon.comppai.analytics;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.settings.DebugSettings;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MetricsRecorderFactory implements Factory {
  private final Provider<Context> contextProvider;
  private final Provider<MetricsFactory> metricsFactoryProvider;
  private final Provider<AuthManager> authenticatorProvider;
  private final Provider<DebugSettings> settingsProvider;
  private final Provider<SubscriptionManager> subscriptionProvider;

  public MetricsRecorderFactory(Provider<Context> contextProvider, Provider<MetricsFactory> metricsFactoryProvider,
      Provider<AuthManager> authenticatorProvider, Provider<DebugSettings> settingsProvider,
      Provider<SubscriptionManager> subscriptionProvider) {
    // The asserts are checked only with assertions enabled. Otherwise a null provider is stored
    // and surfaces as a NullPointerException in create.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert metricsFactoryProvider != null;
    this.metricsFactoryProvider = metricsFactoryProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert subscriptionProvider != null;
    this.subscriptionProvider = subscriptionProvider;
  }

  @Override public Object get() {
    return create();
  }

  /**
   * DoubleCheck.lazy calls the provider once, on the first get, and caches the result, so one
   * recorder reuses a single MetricsFactory. A second create call gets its own Lazy.
   */
  public MetricsRecorder create() {
    return new MetricsRecorder(contextProvider.get(), DoubleCheck.lazy(metricsFactoryProvider), authenticatorProvider.get(), settingsProvider.get(),
        subscriptionProvider.get());
  }

  public static Factory<MetricsRecorder> newFactory(Provider<Context> contextProvider, Provider<MetricsFactory> metricsFactoryProvider,
      Provider<AuthManager> authenticatorProvider, Provider<DebugSettings> settingsProvider,
      Provider<SubscriptionManager> subscriptionProvider) {
    return new MetricsRecorderFactory(contextProvider, metricsFactoryProvider, authenticatorProvider, settingsProvider,
        subscriptionProvider);
  }
}

/*
 * Passes a Context and the AuthManager to AppModule.provideMetricsFactory and returns the result
 * after a null check. Both providers are asked again on every get(), so a marketplace id that
 * appears in the AuthManager later is applied only the next time get() runs. While the id stays
 * empty, no marketplace call is made.
 */
package com.amazon.comppai.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.comppai.authentication.AuthManager;

/**
 * Supplies the metrics factory; each get() reconfigures the shared metrics settings from the current
 * context and auth manager before returning the instance.
 */
public final class MetricsFactoryProvider implements Factory<MetricsFactory> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthManager> authenticationProvider;

  public MetricsFactoryProvider(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<AuthManager> authenticationProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
  }

  @Override
  public MetricsFactory get() {
    // A null from the metrics library's getInstance surfaces here as a NullPointerException,
    // whatever the message says about @Provides.
    return Preconditions.checkNotNull(
        module.provideMetricsFactory(contextProvider.get(), authenticationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MetricsFactory> create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<AuthManager> authenticationProvider) {
    return new MetricsFactoryProvider(module, contextProvider, authenticationProvider);
  }
}

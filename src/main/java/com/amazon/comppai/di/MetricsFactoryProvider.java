package com.amazon.comppai.di;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.comppai.authentication.AuthManager;

/**
 * Supplies the metrics factory; each c() reconfigures the shared metrics settings from the current
 * context and auth manager before returning the instance.
 */
public final class MetricsFactoryProvider implements a.a.c<MetricsFactory> {
  private final AppModule module;

  private final javax.a.a_2<Context> contextProvider;

  private final javax.a.a_2<AuthManager> authenticationProvider;

  public MetricsFactoryProvider(
      AppModule module,
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<AuthManager> authenticationProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
  }

  @Override
  public MetricsFactory c() {
    // Both providers are read on every call, so the marketplace and account state used are
    // whatever the auth manager holds at that moment.
    return a.a.g.a(
        module.provideMetricsFactory(contextProvider.c(), authenticationProvider.c()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.c<MetricsFactory> create(
      AppModule module,
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<AuthManager> authenticationProvider) {
    return new MetricsFactoryProvider(module, contextProvider, authenticationProvider);
  }
}

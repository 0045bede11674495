/*
 * A Dagger factory that builds a new PieHttpURLConnectionFactory on each get call, from the
 * provided AuthManager and Context.
 */
package com.amazon.comppai.networking;

import android.content.Context;

import com.amazon.comppai.authentication.AuthManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PieHttpURLConnectionFactory_Factory implements Factory<PieHttpURLConnectionFactory> {
  private final Provider<AuthManager> authProviderProvider;

  private final Provider<Context> contextProvider;

  public PieHttpURLConnectionFactory_Factory(
      Provider<AuthManager> authProviderProvider,
      Provider<Context> contextProvider) {
    // These null checks are asserts, so they only take effect when assertions are enabled.
    assert authProviderProvider != null;
    this.authProviderProvider = authProviderProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PieHttpURLConnectionFactory get() {
    // Both providers are read at the time of this call, not when the factory is built.
    return new PieHttpURLConnectionFactory(authProviderProvider.get(), contextProvider.get());
  }

  public static Factory<PieHttpURLConnectionFactory> create(
      Provider<AuthManager> authProviderProvider,
      Provider<Context> contextProvider) {
    return new PieHttpURLConnectionFactory_Factory(authProviderProvider, contextProvider);
  }
}

/*
 * Passes the context from contextProvider to WhisperJoinModule.provideEndpointResolver, which
 * calls the EndpointResolver constructor with it. Preconditions.checkNotNull guards the result,
 * although a constructor call cannot itself yield null. create() mirrors the constructor.
 */
package com.amazon.comppai.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import com.amazon.whisperjoin.provisioning.EndpointResolver;

/**
 * Supplies an endpoint resolver built from the context; a new one on each get() call.
 */
public final class EndpointResolverFactory implements Factory<EndpointResolver> {
  private final WhisperJoinModule module;

  private final Provider<Context> contextProvider;

  public EndpointResolverFactory(
      WhisperJoinModule module,
      Provider<Context> contextProvider) {
    // Enforced only with assertions enabled. Otherwise a null provider is kept and fails on the
    // first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public EndpointResolver get() {
    return Preconditions.checkNotNull(
        module.provideEndpointResolver(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EndpointResolver> create(
      WhisperJoinModule module,
      Provider<Context> contextProvider) {
    return new EndpointResolverFactory(module, contextProvider);
  }
}

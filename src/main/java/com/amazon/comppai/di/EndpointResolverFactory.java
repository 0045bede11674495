package com.amazon.comppai.di;

import android.content.Context;

import com.amazon.whisperjoin.provisioning.EndpointResolver;

/**
 * Supplies an endpoint resolver built from the context; a new one on each c() call.
 */
public final class EndpointResolverFactory implements a.a.c<EndpointResolver> {
  private final WhisperJoinModule module;

  private final javax.a.a_2<Context> contextProvider;

  public EndpointResolverFactory(
      WhisperJoinModule module,
      javax.a.a_2<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public EndpointResolver c() {
    // provideEndpointResolver constructs with new, so this null check can only fail if that method
    // is changed.
    return a.a.g.a(
        module.provideEndpointResolver(contextProvider.c()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.c<EndpointResolver> create(
      WhisperJoinModule module,
      javax.a.a_2<Context> contextProvider) {
    return new EndpointResolverFactory(module, contextProvider);
  }
}

/*
 * Wraps AppModule.provideOkHttpClient as a factory with no providers of its own. Every get asks
 * the module again, so whether clients are shared is up to the module.
 */
package com.amazon.comppai.di;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the OkHttpClient from provideOkHttpClient.
 */
public final class ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  public ProvideHttpClientFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // A null client raises NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(AppModule module) {
    return new ProvideHttpClientFactory(module);
  }
}

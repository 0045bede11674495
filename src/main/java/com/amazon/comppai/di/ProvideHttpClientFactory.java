package com.amazon.comppai.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the okhttp3 client type w from provideOkHttpClient.
 */
public final class ProvideHttpClientFactory implements Factory<okhttp3.w> {
  private final AppModule module;

  public ProvideHttpClientFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public okhttp3.w get() {
    // Unscoped, this builds a new client on each get, so sharing depends on the binding's scope.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<okhttp3.w> create(AppModule module) {
    return new ProvideHttpClientFactory(module);
  }
}

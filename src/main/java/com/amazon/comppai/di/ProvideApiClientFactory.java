package com.amazon.comppai.di;

import com.amazon.comppai.networking.api.AppManagementService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AppManagementService, built by provideHxService from the HTTP client and an a_2
 * instance.
 */
public final class ProvideApiClientFactory implements Factory<AppManagementService> {
  private final AppModule module;

  private final Provider<okhttp3.w> okHttpClientProvider;

  private final Provider<retrofit2.a.a.a_2> retrofitProvider;

  public ProvideApiClientFactory(
      AppModule module,
      Provider<okhttp3.w> okHttpClientProvider,
      Provider<retrofit2.a.a.a_2> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppManagementService get() {
    // Both providers are resolved on each call, client first, and passed in that order. Swapping
    // them in the module signature breaks the call.
    return Preconditions.checkNotNull(
        module.provideHxService(okHttpClientProvider.get(), retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppManagementService> create(
      AppModule module,
      Provider<okhttp3.w> okHttpClientProvider,
      Provider<retrofit2.a.a.a_2> retrofitProvider) {
    return new ProvideApiClientFactory(module, okHttpClientProvider, retrofitProvider);
  }
}

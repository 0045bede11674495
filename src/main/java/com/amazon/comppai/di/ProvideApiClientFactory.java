/*
 * Adapts AppModule.provideHxService into a Dagger Factory. Each get call pulls an OkHttpClient, a
 * GsonConverterFactory and DebugSettings from their providers, passes them to the module and
 * rejects a null result.
 */
package com.amazon.comppai.di;

import okhttp3.OkHttpClient;
import retrofit2.converter.gson.GsonConverterFactory;

import com.amazon.comppai.networking.api.AppManagementService;
import com.amazon.comppai.ui.settings.DebugSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AppManagementService, built by provideHxService from the HTTP client and a Gson
 * converter factory, at the app management endpoint of the debug settings.
 */
public final class ProvideApiClientFactory implements Factory<AppManagementService> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Despite its name, this provider yields the GsonConverterFactory, not a Retrofit instance.
   */
  private final Provider<GsonConverterFactory> retrofitProvider;

  private final Provider<DebugSettings> debugSettingsProvider;

  public ProvideApiClientFactory(
      AppModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> retrofitProvider,
      Provider<DebugSettings> debugSettingsProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null argument is stored
    // and shows up as a NullPointerException the first time get uses it.
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    this.debugSettingsProvider = debugSettingsProvider;
  }

  @Override
  public AppManagementService get() {
    // The providers are called anew on every get, in argument order, before provideHxService runs.
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideHxService(okHttpClientProvider.get(), retrofitProvider.get(),
            debugSettingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equal to the constructor; each call makes a new factory.
   */
  public static Factory<AppManagementService> create(
      AppModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> retrofitProvider,
      Provider<DebugSettings> debugSettingsProvider) {
    return new ProvideApiClientFactory(module, okHttpClientProvider, retrofitProvider,
        debugSettingsProvider);
  }
}

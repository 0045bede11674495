/*
 * Dagger factory for PieFrontApi. On each get() it hands the current HTTP client, converter
 * factory, Gson and debug settings to PieFsModule.providePieFrontApi, which wraps the client with
 * the resource-not-found retry policy.
 */
package com.amazon.comppai.networking.piefrontservice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.amazon.comppai.networking.piefrontservice.model.PieFrontApi;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

public final class PieFrontApiFactory implements Factory<PieFrontApi> {
  private final PieFsModule module;

  private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  private final javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> retrofitProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  private final javax.inject.Provider<DebugSettings> settingsProvider;


  /**
   * The assertions check providers only when assertions are enabled at runtime; they do not check
   * the values the providers later return.
   */
  public PieFrontApiFactory(PieFsModule module,
                            javax.inject.Provider<OkHttpClient> okHttpClientProvider,
                            javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> retrofitProvider,
                            javax.inject.Provider<Gson> gsonProvider,
                            javax.inject.Provider<DebugSettings> settingsProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Each call builds a new PieFrontApi, so the base URL is read from DebugSettings at that moment.
   * A null from the module becomes a NullPointerException.
   */
  public PieFrontApi get() {
    return Preconditions.checkNotNull(
        module.providePieFrontApi(okHttpClientProvider.get(), retrofitProvider.get(), gsonProvider.get(), settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the factory without touching any provider; the dependencies are resolved lazily in
   * get().
   */
  public static Factory<PieFrontApi> create(PieFsModule module,
                                       javax.inject.Provider<OkHttpClient> okHttpClientProvider,
                                       javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> retrofitProvider,
                                       javax.inject.Provider<Gson> gsonProvider,
                                       javax.inject.Provider<DebugSettings> settingsProvider) {
    return new PieFrontApiFactory(module, okHttpClientProvider, retrofitProvider, gsonProvider, settingsProvider);
  }
}

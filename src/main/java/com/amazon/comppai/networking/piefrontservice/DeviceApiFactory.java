/*
 * Dagger factory for DeviceApi. Each get() pulls the HTTP client, converter factory, Gson and
 * debug settings from their providers and passes them to PieFsModule.provideDeviceApi, which
 * builds a Retrofit service with the device timeout retry policy.
 */
package com.amazon.comppai.networking.piefrontservice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.amazon.comppai.networking.piefrontservice.model2.DeviceApi;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

public final class DeviceApiFactory implements Factory<DeviceApi> {
  private final PieFsModule module;

  private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  private final javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> retrofitProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  private final javax.inject.Provider<DebugSettings> settingsProvider;


  /**
   * The asserts only run when JVM assertions are enabled; otherwise a null provider is stored and
   * fails later in get().
   */
  public DeviceApiFactory(PieFsModule module,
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
   * Nothing is cached here: every call re-queries all four providers and asks the module for a
   * fresh DeviceApi. A null result becomes a NullPointerException carrying the given message.
   */
  public DeviceApi get() {
    return Preconditions.checkNotNull(
        module.provideDeviceApi(okHttpClientProvider.get(), retrofitProvider.get(), gsonProvider.get(), settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that just wraps the arguments in a new factory; it calls no provider until
   * get().
   */
  public static Factory<DeviceApi> create(PieFsModule module,
                                     javax.inject.Provider<OkHttpClient> okHttpClientProvider,
                                     javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> retrofitProvider,
                                     javax.inject.Provider<Gson> gsonProvider,
                                     javax.inject.Provider<DebugSettings> settingsProvider) {
    return new DeviceApiFactory(module, okHttpClientProvider, retrofitProvider, gsonProvider, settingsProvider);
  }
}

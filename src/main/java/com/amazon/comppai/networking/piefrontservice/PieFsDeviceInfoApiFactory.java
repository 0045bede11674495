/*
 * Dagger factory that produces a SubscriptionService. On each get() it gathers an OkHttpClient,
 * converter factory, Gson and DebugSettings from providers and calls
 * PieFsModule.provideSubscriptionService, which attaches a RetryInterceptor with the HTTP
 * server-error policy.
 */
package com.amazon.comppai.networking.piefrontservice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.amazon.comppai.networking.piefrontservice.subscription.SubscriptionService;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

public final class PieFsDeviceInfoApiFactory implements Factory<SubscriptionService> {
  private final PieFsModule module;

  private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  private final javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> retrofitProvider;

  private final javax.inject.Provider<Gson> gsonProvider;

  private final javax.inject.Provider<DebugSettings> settingsProvider;


  /**
   * The asserts check the providers themselves, not what they return, and only when assertions are
   * switched on; otherwise nulls are accepted here.
   */
  public PieFsDeviceInfoApiFactory(PieFsModule module,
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
   * Builds a new service each time, so changes to the endpoint in DebugSettings apply to instances
   * obtained later. A null from the module causes a NullPointerException with the given message.
   */
  public SubscriptionService get() {
    return Preconditions.checkNotNull(
        module.provideSubscriptionService(okHttpClientProvider.get(), retrofitProvider.get(), gsonProvider.get(), settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the given providers in a new factory; no provider is called until get().
   */
  public static Factory<SubscriptionService> create(PieFsModule module,
                                               javax.inject.Provider<OkHttpClient> okHttpClientProvider,
                                               javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> retrofitProvider,
                                               javax.inject.Provider<Gson> gsonProvider,
                                               javax.inject.Provider<DebugSettings> settingsProvider) {
    return new PieFsDeviceInfoApiFactory(module, okHttpClientProvider, retrofitProvider, gsonProvider, settingsProvider);
  }
}

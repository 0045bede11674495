/*
 * Dagger factory that produces a ScheduleApi. Each get() pulls an OkHttpClient, converter factory,
 * Gson and DebugSettings and calls PieFsModule.provideScheduleApi, which adds a RetryInterceptor
 * using the scheduling retry policy and binds the service to the endpoint from the settings plus
 * "/v1/".
 */
package com.amazon.comppai.networking.piefrontservice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.amazon.comppai.networking.piefrontservice.scheduling.ScheduleApi;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

public final class PieFsDeviceApiFactory implements Factory<ScheduleApi> {
    private final PieFsModule module;

    private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

    private final javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> retrofitProvider;

    private final javax.inject.Provider<Gson> gsonProvider;

    private final javax.inject.Provider<DebugSettings> settingsProvider;


    /**
     * All five references are kept for later use; the asserts guard against null only when
     * assertions are enabled, so with them off a null provider fails in get() instead.
     */
    public PieFsDeviceApiFactory(PieFsModule module,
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
     * Not memoised: every call re-reads each provider and constructs a new OkHttpClient and
     * Retrofit service. A null return from the module is rejected by checkNotNull with a
     * NullPointerException.
     */
    public ScheduleApi get() {
        return Preconditions.checkNotNull(
                module.provideScheduleApi(okHttpClientProvider.get(), retrofitProvider.get(), gsonProvider.get(), settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Convenience constructor wrapper; argument order must match the constructor's.
     */
    public static Factory<ScheduleApi> create(PieFsModule module,
                                       javax.inject.Provider<OkHttpClient> okHttpClientProvider,
                                       javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> retrofitProvider,
                                       javax.inject.Provider<Gson> gsonProvider,
                                       javax.inject.Provider<DebugSettings> settingsProvider) {
        return new PieFsDeviceApiFactory(module, okHttpClientProvider, retrofitProvider, gsonProvider, settingsProvider);
    }
}

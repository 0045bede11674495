/*
 * Supplies the Retrofit TranscodeService to Dagger. Each get() reads an OkHttpClient, a
 * GsonConverterFactory, a Gson and the DebugSettings from their providers. VideoClipsModule then
 * builds a new Retrofit instance and service around a client with retry and response-status
 * interceptors added.
 */
package com.amazon.comppai.videoclips;


import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.videoclips.networking.TranscodeService;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.google.gson.Gson;
import okhttp3.OkHttpClient;

public final class VideoClipsServiceFactory implements Factory<TranscodeService> {
    private final VideoClipsModule module;
    private final Provider<OkHttpClient> httpClientProvider;
    /**
     * Named for Retrofit, but it provides the Gson converter factory that the module registers for
     * request and response bodies.
     */
    private final Provider<retrofit2.converter.gson.GsonConverterFactory> retrofitProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<DebugSettings> settingsProvider;

    public VideoClipsServiceFactory(VideoClipsModule module, Provider<OkHttpClient> httpClientProvider, Provider<retrofit2.converter.gson.GsonConverterFactory> retrofitProvider, Provider<Gson> gsonProvider, Provider<DebugSettings> settingsProvider) {
        assert module != null;
        this.module = module;
        assert httpClientProvider != null;
        this.httpClientProvider = httpClientProvider;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public TranscodeService get() {
        return provideVideoClipsService();
    }

    public TranscodeService provideVideoClipsService() {
        // A new Retrofit instance and OkHttp client are built on every call, so the endpoint
        // DebugSettings holds at that moment is fixed into the returned service. A null service
        // from the module throws a NullPointerException.
        return Preconditions.checkNotNull(module.provideVideoClipsService(httpClientProvider.get(), retrofitProvider.get(), gsonProvider.get(), settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TranscodeService> create(VideoClipsModule module, Provider<OkHttpClient> httpClientProvider, Provider<retrofit2.converter.gson.GsonConverterFactory> retrofitProvider, Provider<Gson> gsonProvider, Provider<DebugSettings> settingsProvider) {
        return new VideoClipsServiceFactory(module, httpClientProvider, retrofitProvider, gsonProvider, settingsProvider);
    }
}

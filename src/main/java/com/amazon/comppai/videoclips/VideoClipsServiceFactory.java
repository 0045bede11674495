package com.amazon.comppai.videoclips;

import a.a.c;
import a.a.g;

import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.videoclips.networking.TranscodeService;
import com.google.gson.f;

import okhttp3.w;

/**
 * Gives out the TranscodeService built from the shared HTTP client, the retrofit factory, gson and
 * the debug settings.
 */
public final class VideoClipsServiceFactory implements c<TranscodeService> {
    private final VideoClipsModule module;
    private final javax.a.a_2<w> httpClientProvider;
    private final javax.a.a_2<retrofit2.a.a.a_2> retrofitProvider;
    private final javax.a.a_2<f> gsonProvider;
    private final javax.a.a_2<DebugSettings> settingsProvider;

    /**
     * The asserts are checked only when assertions are enabled; with them off, null providers are
     * stored.
     */
    public VideoClipsServiceFactory(VideoClipsModule module, javax.a.a_2<w> httpClientProvider, javax.a.a_2<retrofit2.a.a.a_2> retrofitProvider, javax.a.a_2<f> gsonProvider, javax.a.a_2<DebugSettings> settingsProvider) {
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
    public TranscodeService c() {
        return provideVideoClipsService();
    }

    public TranscodeService provideVideoClipsService() {
        // All four providers are asked for values on each call, so a changed debug endpoint is
        // picked up by the next service built.
        return g.a(module.provideVideoClipsService(httpClientProvider.c(), retrofitProvider.c(), gsonProvider.c(), settingsProvider.c()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static c<TranscodeService> create(VideoClipsModule module, javax.a.a_2<w> httpClientProvider, javax.a.a_2<retrofit2.a.a.a_2> retrofitProvider, javax.a.a_2<f> gsonProvider, javax.a.a_2<DebugSettings> settingsProvider) {
        return new VideoClipsServiceFactory(module, httpClientProvider, retrofitProvider, gsonProvider, settingsProvider);
    }
}

package com.amazon.comppai.networking.piefrontservice;

import a.a.c;
import a.a.g;

import com.amazon.comppai.networking.piefrontservice.scheduling.ScheduleApi;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.google.gson.f;

import okhttp3.w;

/**
 * Despite its name this factory produces the ScheduleApi, using the scheduling retry policy.
 */
public final class PieFsDeviceApiFactory implements c<ScheduleApi> {
    private final PieFsModule module;

    private final javax.a.a_2<w> okHttpClientProvider;

    private final javax.a.a_2<retrofit2.a.a.a_2> retrofitProvider;

    private final javax.a.a_2<f> gsonProvider;

    private final javax.a.a_2<DebugSettings> settingsProvider;

    @Override
    public ScheduleApi c() {
        return get();
    }

    public PieFsDeviceApiFactory(PieFsModule module,
                                 javax.a.a_2<w> okHttpClientProvider,
                                 javax.a.a_2<retrofit2.a.a.a_2> retrofitProvider,
                                 javax.a.a_2<f> gsonProvider,
                                 javax.a.a_2<DebugSettings> settingsProvider) {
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

    public ScheduleApi get() {
        // A null from provideScheduleApi fails here with the given message instead of being
        // returned.
        return g.a(
                module.provideScheduleApi(okHttpClientProvider.c(), retrofitProvider.c(), gsonProvider.c(), settingsProvider.c()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static c<ScheduleApi> create(PieFsModule module,
                                       javax.a.a_2<w> okHttpClientProvider,
                                       javax.a.a_2<retrofit2.a.a.a_2> retrofitProvider,
                                       javax.a.a_2<f> gsonProvider,
                                       javax.a.a_2<DebugSettings> settingsProvider) {
        return new PieFsDeviceApiFactory(module, okHttpClientProvider, retrofitProvider, gsonProvider, settingsProvider);
    }
}

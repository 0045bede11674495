package com.amazon.comppai.networking.piefrontservice;

import a.a.c;
import a.a.g;

import com.amazon.comppai.networking.piefrontservice.model.PieFrontApi;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.google.gson.f;

import okhttp3.w;

/**
 * Each get asks the module for a new PieFrontApi, which builds a new client and a new retrofit
 * instance.
 */
public final class PieFrontApiFactory implements c<PieFrontApi> {
  private final PieFsModule module;

  private final javax.a.a_2<w> okHttpClientProvider;

  private final javax.a.a_2<retrofit2.a.a.a_2> retrofitProvider;

  private final javax.a.a_2<f> gsonProvider;

  private final javax.a.a_2<DebugSettings> settingsProvider;

  @Override
  public PieFrontApi c() {
    return get();
  }

  public PieFrontApiFactory(PieFsModule module,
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

  public PieFrontApi get() {
    // Fails with the given message when the module returns null, so callers never get a null API.
    return g.a(
        module.providePieFrontApi(okHttpClientProvider.c(), retrofitProvider.c(), gsonProvider.c(), settingsProvider.c()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static c<PieFrontApi> create(PieFsModule module,
                                       javax.a.a_2<w> okHttpClientProvider,
                                       javax.a.a_2<retrofit2.a.a.a_2> retrofitProvider,
                                       javax.a.a_2<f> gsonProvider,
                                       javax.a.a_2<DebugSettings> settingsProvider) {
    return new PieFrontApiFactory(module, okHttpClientProvider, retrofitProvider, gsonProvider, settingsProvider);
  }
}

package com.amazon.comppai.networking.piefrontservice;

import a.a.c;
import a.a.g;

import com.amazon.comppai.networking.piefrontservice.model2.DeviceApi;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.google.gson.f;

import okhttp3.w;

/**
 * Each get creates a fresh DeviceApi built on the timeout retry client from PieFsModule.
 */
public final class DeviceApiFactory implements c<DeviceApi> {
  private final PieFsModule module;

  private final javax.a.a_2<w> okHttpClientProvider;

  private final javax.a.a_2<retrofit2.a.a.a_2> retrofitProvider;

  private final javax.a.a_2<f> gsonProvider;

  private final javax.a.a_2<DebugSettings> settingsProvider;

  @Override
  public DeviceApi c() {
    return get();
  }

  public DeviceApiFactory(PieFsModule module,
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

  public DeviceApi get() {
    // A null from provideDeviceApi fails here with the given message instead of being passed on.
    return g.a(
        module.provideDeviceApi(okHttpClientProvider.c(), retrofitProvider.c(), gsonProvider.c(), settingsProvider.c()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static c<DeviceApi> create(PieFsModule module,
                                     javax.a.a_2<w> okHttpClientProvider,
                                     javax.a.a_2<retrofit2.a.a.a_2> retrofitProvider,
                                     javax.a.a_2<f> gsonProvider,
                                     javax.a.a_2<DebugSettings> settingsProvider) {
    return new DeviceApiFactory(module, okHttpClientProvider, retrofitProvider, gsonProvider, settingsProvider);
  }
}

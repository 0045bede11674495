package com.amazon.comppai.networking.piefrontservice;

import a.a.c;
import a.a.g;

import com.amazon.comppai.networking.piefrontservice.subscription.SubscriptionService;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.google.gson.f;

import okhttp3.w;

/**
 * Builds the SubscriptionService through PieFsModule, pulling fresh values from each provider on
 * every get.
 */
public final class PieFsDeviceInfoApiFactory implements c<SubscriptionService> {
  private final PieFsModule module;

  private final javax.a.a_2<w> okHttpClientProvider;

  private final javax.a.a_2<retrofit2.a.a.a_2> retrofitProvider;

  private final javax.a.a_2<f> gsonProvider;

  private final javax.a.a_2<DebugSettings> settingsProvider;

  @Override
  public SubscriptionService c() {
    return get();
  }

  public PieFsDeviceInfoApiFactory(PieFsModule module,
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

  /**
   * The module result is checked for null, and null fails with the given message instead of being
   * returned.
   */
  public SubscriptionService get() {
    return g.a(
        module.provideSubscriptionService(okHttpClientProvider.c(), retrofitProvider.c(), gsonProvider.c(), settingsProvider.c()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static c<SubscriptionService> create(PieFsModule module,
                                               javax.a.a_2<w> okHttpClientProvider,
                                               javax.a.a_2<retrofit2.a.a.a_2> retrofitProvider,
                                               javax.a.a_2<f> gsonProvider,
                                               javax.a.a_2<DebugSettings> settingsProvider) {
    return new PieFsDeviceInfoApiFactory(module, okHttpClientProvider, retrofitProvider, gsonProvider, settingsProvider);
  }
}

/*
 * Wires the log upload service into the Dagger graph. get() delegates to provideNetworkClient,
 * which resolves both providers and hands their values to the module in one call.
 */
package com.amazon.comppai.di;

import com.amazon.comppai.networking.logupload.LogUploadService;
import com.amazon.comppai.ui.settings.DebugSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Supplies a LogUploadService from AppModule.provideDeviceEventService over the injected
 * OkHttpClient, at the device events endpoint of the debug settings. Each get() requests the
 * client again.
 */
public final class NetworkClientFactory implements Factory {
  private final AppModule module;
  
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Resolved on every get(), so each LogUploadService is built from whatever DebugSettings this
   * provider returns at that moment.
   */
  private final Provider<DebugSettings> debugSettingsProvider;
  
  @Override
  public Object get() {
    return provideNetworkClient();
  }
  
  public NetworkClientFactory(AppModule paramAppModule, Provider<OkHttpClient> paramProvider,
      Provider<DebugSettings> debugSettingsProvider) {
    assert paramAppModule != null;
    this.module = paramAppModule;
    assert paramProvider != null;
    this.okHttpClientProvider = paramProvider;
    this.debugSettingsProvider = debugSettingsProvider;
  }
  
  public LogUploadService provideNetworkClient() {
    // Java evaluates arguments left to right, so the OkHttpClient provider is called before the
    // DebugSettings provider. A null service from the module becomes a NullPointerException
    // through checkNotNull.
    return Preconditions.checkNotNull(this.module.provideDeviceEventService(this.okHttpClientProvider.get(), this.debugSettingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<LogUploadService> create(AppModule paramAppModule, Provider<OkHttpClient> paramProvider,
      Provider<DebugSettings> debugSettingsProvider) {
    return new NetworkClientFactory(paramAppModule, paramProvider, debugSettingsProvider);
  }
}

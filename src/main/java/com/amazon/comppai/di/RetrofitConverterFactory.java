/*
 * Supplies Retrofit's GsonConverterFactory by passing the Gson from the injected provider to
 * AppModule.provideGsonConverterFactory. The Gson provider is asked on every get(), so the
 * converter is built around whatever Gson instance that binding yields at that time.
 */
package com.amazon.comppai.di;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitConverterFactory implements Factory {
  private final AppModule module;
  
  private final Provider<Gson> gsonProvider;
  
  @Override
  public Object get() {
    return provideRetrofitConverter();
  }
  
  public RetrofitConverterFactory(AppModule paramAppModule, Provider<Gson> paramProvider) {
    assert paramAppModule != null;
    this.module = paramAppModule;
    assert paramProvider != null;
    this.gsonProvider = paramProvider;
  }
  
  /**
   * checkNotNull rejects a null converter from the module with a NullPointerException.
   */
  public GsonConverterFactory provideRetrofitConverter() {
    return Preconditions.checkNotNull(this.module.provideGsonConverterFactory(this.gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<GsonConverterFactory> create(AppModule paramAppModule, Provider<Gson> paramProvider) {
    return new RetrofitConverterFactory(paramAppModule, paramProvider);
  }
}

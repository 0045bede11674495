/*
 * Builds the OkHttpClient the graph injects by passing a base OkHttpClient and three interceptors
 * to AppModule.addInterceptors. The base client comes from its own provider, so this binding
 * depends on another OkHttpClient binding and does not create one. Each get() resolves all four
 * providers in field order and calls the module again, with no caching.
 */
package com.amazon.comppai.di;

import com.amazon.comppai.networking.interceptors.AccessTokenInterceptor;
import com.amazon.comppai.networking.interceptors.RequestIdInterceptor;
import com.amazon.comppai.networking.interceptors.UserAgentInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory {
  private final AppModule module;
  
  private final Provider<OkHttpClient> okHttpClientProvider;
  
  /**
   * The three interceptor fields are matched to addInterceptors by argument position: this one
   * supplies AccessTokenInterceptor, the next RequestIdInterceptor and the last
   * UserAgentInterceptor, whatever the field names say.
   */
  private final Provider<AccessTokenInterceptor> authInterceptorProvider;
  
  private final Provider<RequestIdInterceptor> cacheInterceptorProvider;
  
  private final Provider<UserAgentInterceptor> retryInterceptorProvider;
  
  @Override
  public Object get() {
    return provideOkHttpClient();
  }
  
  /**
   * Each assert runs only with assertions enabled; otherwise a null provider is stored and fails
   * at the first get().
   */
  public OkHttpClientFactory(AppModule paramAppModule, Provider<OkHttpClient> paramProvider, Provider<AccessTokenInterceptor> paramProvider1, Provider<RequestIdInterceptor> paramProvider2, Provider<UserAgentInterceptor> paramProvider3) {
    assert paramAppModule != null;
    this.module = paramAppModule;
    assert paramProvider != null;
    this.okHttpClientProvider = paramProvider;
    assert paramProvider1 != null;
    this.authInterceptorProvider = paramProvider1;
    assert paramProvider2 != null;
    this.cacheInterceptorProvider = paramProvider2;
    assert paramProvider3 != null;
    this.retryInterceptorProvider = paramProvider3;
  }
  
  /**
   * Arguments evaluate left to right: base client, access token interceptor, request id
   * interceptor, then user agent interceptor. A null client from the module throws a
   * NullPointerException through checkNotNull.
   */
  public OkHttpClient provideOkHttpClient() {
    return Preconditions.checkNotNull(this.module.addInterceptors(this.okHttpClientProvider.get(), this.authInterceptorProvider.get(), this.cacheInterceptorProvider.get(), this.retryInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<OkHttpClient> create(AppModule paramAppModule, Provider<OkHttpClient> paramProvider, Provider<AccessTokenInterceptor> paramProvider1, Provider<RequestIdInterceptor> paramProvider2, Provider<UserAgentInterceptor> paramProvider3) {
    return new OkHttpClientFactory(paramAppModule, paramProvider, paramProvider1, paramProvider2, paramProvider3);
  }
}

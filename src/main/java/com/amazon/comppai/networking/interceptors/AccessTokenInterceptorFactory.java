/*
 * Supplies AccessTokenInterceptor instances to dependency injection; each get or createInterceptor
 * call builds a new interceptor around whatever AccessTokenProvider the held provider returns at
 * that moment.
 */
package com.amazon.comppai.networking.interceptors;

import com.amazon.comppai.networking.AccessTokenProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccessTokenInterceptorFactory implements Factory<AccessTokenInterceptor> {
    private final Provider<AccessTokenProvider> tokenProviderFactory;

    @Override
    public AccessTokenInterceptor get() {
      return createInterceptor();
    }

    public AccessTokenInterceptorFactory(final Provider<AccessTokenProvider> tokenProviderFactory) {
      // This check only runs when Java assertions are enabled; otherwise a null provider surfaces
      // later as a NullPointerException in createInterceptor.
      assert tokenProviderFactory != null;
      this.tokenProviderFactory = tokenProviderFactory;
    }

    public AccessTokenInterceptor createInterceptor() {
      return new AccessTokenInterceptor(tokenProviderFactory.get());
    }

    public static Factory<AccessTokenInterceptor> create(final Provider<AccessTokenProvider> tokenProviderFactory) {
      return new AccessTokenInterceptorFactory(tokenProviderFactory);
    }
}

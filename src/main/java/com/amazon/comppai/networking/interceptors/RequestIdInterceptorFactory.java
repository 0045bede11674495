/*
 * Provides RequestIdInterceptor through a single shared factory instance, yet each get or create
 * call returns a new interceptor with its own date formatter.
 */
package com.amazon.comppai.networking.interceptors;

import dagger.internal.Factory;

public final class RequestIdInterceptorFactory implements Factory<RequestIdInterceptor> {
    private static final RequestIdInterceptorFactory INSTANCE = new RequestIdInterceptorFactory();

    @Override
    public RequestIdInterceptor get() {
      return create();
    }

    public RequestIdInterceptor create() {
      return new RequestIdInterceptor();
    }

    public static Factory<RequestIdInterceptor> getInstance() {
      return INSTANCE;
    }
}

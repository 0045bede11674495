/*
 * Hands out UserAgentInterceptor instances from one shared factory; each get or create call builds
 * a new interceptor, which reads the app version again in its constructor.
 */
package com.amazon.comppai.networking.interceptors;

import dagger.internal.Factory;

public final class UserAgentInterceptorFactory implements Factory<UserAgentInterceptor> {
    private static final UserAgentInterceptorFactory INSTANCE = new UserAgentInterceptorFactory();

    @Override
    public UserAgentInterceptor get() {
      return create();
    }

    public UserAgentInterceptor create() {
      return new UserAgentInterceptor();
    }

    public static Factory<UserAgentInterceptor> getInstance() {
      return INSTANCE;
    }
}

/*
 * Supplies the AccessTokenProvider, which AppModule.provideRequestAuthenticator resolves to the
 * AuthManager from authenticationProvider itself, unchanged. Whether callers share one token
 * source therefore depends on that provider handing out the same AuthManager each time. A null
 * AuthManager becomes a NullPointerException through Preconditions.checkNotNull.
 */
package com.amazon.comppai.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.networking.AccessTokenProvider;

public final class NetworkingClientFactory implements Factory<AccessTokenProvider> {
  private final AppModule module;

  private final Provider<AuthManager> authenticationProvider;

  public NetworkingClientFactory(
      AppModule module,
      Provider<AuthManager> authenticationProvider) {
    // Checked only when assertions are enabled at run time.
    assert module != null;
    this.module = module;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
  }

  @Override
  public AccessTokenProvider get() {
    return Preconditions.checkNotNull(
        module.provideRequestAuthenticator(authenticationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccessTokenProvider> create(
      AppModule module,
      Provider<AuthManager> authenticationProvider) {
    return new NetworkingClientFactory(module, authenticationProvider);
  }
}

package com.amazon.comppai.di;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.networking.AccessTokenProvider;

/**
 * Exposes the auth manager as the access token provider; the same object comes back, only typed as
 * the interface.
 */
public final class NetworkingClientFactory implements a.a.c<AccessTokenProvider> {
  private final AppModule module;

  private final javax.a.a_2<AuthManager> authenticationProvider;

  public NetworkingClientFactory(
      AppModule module,
      javax.a.a_2<AuthManager> authenticationProvider) {
    assert module != null;
    this.module = module;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
  }

  @Override
  public AccessTokenProvider c() {
    // Fails with the message below if the auth provider gives null, since the module passes it
    // straight through.
    return a.a.g.a(
        module.provideRequestAuthenticator(authenticationProvider.c()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.c<AccessTokenProvider> create(
      AppModule module,
      javax.a.a_2<AuthManager> authenticationProvider) {
    return new NetworkingClientFactory(module, authenticationProvider);
  }
}

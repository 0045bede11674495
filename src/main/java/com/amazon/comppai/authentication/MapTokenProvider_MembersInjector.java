/*
 * Dagger members injector that assigns MapTokenProvider's authManager from its provider. Each
 * injectMembers call queries the provider again, and a null target throws NullPointerException.
 */
package com.amazon.comppai.authentication;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MapTokenProvider_MembersInjector implements MembersInjector<MapTokenProvider> {
  private final Provider<AuthManager> authManagerProvider;

  public MapTokenProvider_MembersInjector(Provider<AuthManager> authManagerProvider) {
    // The assert only takes effect when assertions are enabled.
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
  }

  public static MembersInjector<MapTokenProvider> create(Provider<AuthManager> authManagerProvider) {
    return new MapTokenProvider_MembersInjector(authManagerProvider);
  }

  @Override
  public void injectMembers(MapTokenProvider instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.authManager = authManagerProvider.get();
  }
}

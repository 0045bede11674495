/*
 * Sets EndpointSession's endpointResolver field from a Provider, calling get() again for each
 * injected instance. Any null instance is rejected with a NullPointerException before injection.
 */
package com.amazon.comppai.networking.whisperjoin;

import dagger.MembersInjector;

import com.amazon.whisperjoin.provisioning.EndpointResolver;

import javax.inject.Provider;

public final class EndpointSessionMembersInjector implements MembersInjector<EndpointSession> {
  private final Provider<EndpointResolver> endpointResolverProvider;

  public EndpointSessionMembersInjector(
      Provider<EndpointResolver> endpointResolverProvider) {
    // This check runs only when JVM assertions are enabled. Otherwise a null provider fails later,
    // at injectMembers.
    assert endpointResolverProvider != null;
    this.endpointResolverProvider = endpointResolverProvider;
  }

  public static MembersInjector<EndpointSession>
      create(Provider<EndpointResolver> endpointResolverProvider) {
    return new EndpointSessionMembersInjector(endpointResolverProvider);
  }

  @Override
  public void injectMembers(EndpointSession instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.endpointResolver = endpointResolverProvider.get();
  }
}

package com.amazon.comppai.networking.whisperjoin;

import a.b_2;

import com.amazon.whisperjoin.provisioning.EndpointResolver;

import javax.a.a_2;

/**
 * Sets the endpointResolver field on an EndpointSession from the provider. It throws if given a
 * null session.
 */
public final class EndpointSessionMembersInjector implements b_2<EndpointSession> {
  private final a_2<EndpointResolver> endpointResolverProvider;

  public EndpointSessionMembersInjector(
      a_2<EndpointResolver> endpointResolverProvider) {
    assert endpointResolverProvider != null;
    this.endpointResolverProvider = endpointResolverProvider;
  }

  public static b_2<EndpointSession>
      create(a_2<EndpointResolver> endpointResolverProvider) {
    return new EndpointSessionMembersInjector(endpointResolverProvider);
  }

  @Override
  public void a(EndpointSession instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked once per injected instance.
    instance.endpointResolver = endpointResolverProvider.c();
  }
}

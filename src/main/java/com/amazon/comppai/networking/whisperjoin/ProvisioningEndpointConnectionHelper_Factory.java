package com.amazon.comppai.networking.whisperjoin;

import a.a.c;

import com.amazon.whisperjoin.provisioning.EndpointResolver;

import javax.a.a_2;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds a ProvisioningEndpointConnectionHelper from the event bus and resolver providers. Each
 * c() creates a new instance.
 */
public final class ProvisioningEndpointConnectionHelper_Factory implements c<ProvisioningEndpointConnectionHelper> {
  private final a_2<EventBus> eventBusProvider;

  private final a_2<EndpointResolver> endpointResolverProvider;

  public ProvisioningEndpointConnectionHelper_Factory(
      a_2<EventBus> eventBusProvider, a_2<EndpointResolver> endpointResolverProvider) {
    // These checks run only when assertions are enabled.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert endpointResolverProvider != null;
    this.endpointResolverProvider = endpointResolverProvider;
  }

  @Override
  public ProvisioningEndpointConnectionHelper c() {
    return new ProvisioningEndpointConnectionHelper(
        eventBusProvider.c(), endpointResolverProvider.c());
  }

  public static c<ProvisioningEndpointConnectionHelper> create(
      a_2<EventBus> eventBusProvider, a_2<EndpointResolver> endpointResolverProvider) {
    return new ProvisioningEndpointConnectionHelper_Factory(
        eventBusProvider, endpointResolverProvider);
  }
}

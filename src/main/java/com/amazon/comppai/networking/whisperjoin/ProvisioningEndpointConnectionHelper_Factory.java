/*
 * Creates a new ProvisioningEndpointConnectionHelper on every get(), taking the event bus and
 * resolver from their providers at that moment. The static create method only stores the
 * providers.
 */
package com.amazon.comppai.networking.whisperjoin;

import dagger.internal.Factory;

import com.amazon.whisperjoin.provisioning.EndpointResolver;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ProvisioningEndpointConnectionHelper_Factory implements Factory<ProvisioningEndpointConnectionHelper> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<EndpointResolver> endpointResolverProvider;

  public ProvisioningEndpointConnectionHelper_Factory(
      Provider<EventBus> eventBusProvider, Provider<EndpointResolver> endpointResolverProvider) {
    // These null checks run only when JVM assertions are enabled.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert endpointResolverProvider != null;
    this.endpointResolverProvider = endpointResolverProvider;
  }

  @Override
  public ProvisioningEndpointConnectionHelper get() {
    // The order, event bus then resolver, must match the helper's constructor.
    return new ProvisioningEndpointConnectionHelper(
        eventBusProvider.get(), endpointResolverProvider.get());
  }

  public static Factory<ProvisioningEndpointConnectionHelper> create(
      Provider<EventBus> eventBusProvider, Provider<EndpointResolver> endpointResolverProvider) {
    return new ProvisioningEndpointConnectionHelper_Factory(
        eventBusProvider, endpointResolverProvider);
  }
}

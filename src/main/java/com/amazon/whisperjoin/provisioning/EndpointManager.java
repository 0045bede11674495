/*
 * Declares the actions on a provisioning endpoint: connecting with an event callback and
 * setup-attempt metrics, disconnecting, dropping the callback, discovering services, and looking
 * up a service endpoint by its type.
 */
package com.amazon.whisperjoin.provisioning;

import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;

/**
 * Single entry point for Endpoint related actions.
 */
public interface EndpointManager {
    void connect(ProvisioningEndpoint aEndpoint, EndpointEventCallback aEndpointEventCallback, WhisperJoinSetupAttemptMetrics whisperJoinSetupAttemptMetrics);
    void disconnect(ProvisioningEndpoint aEndpoint);
    void deregisterEndpointEventCallback(ProvisioningEndpoint aEndpoint);
    void discoverServices(ProvisioningEndpoint aEndpoint);

    ServiceEndpoint getServiceEndpoint(ProvisioningEndpoint provisioningEndpoint, ServiceEndpoint.Type type);
    /**
     * Same lookup as above, plus a boolean active flag passed through to the implementation.
     */
    ServiceEndpoint getServiceEndpoint(ProvisioningEndpoint provisioningEndpoint, ServiceEndpoint.Type type, boolean active);
}

package com.amazon.whisperjoin.provisioning;

/**
 * {@link ServiceEndpoint}s are short lived representations of long lived {@link ProvisioningEndpoint}
 * When we discover a service on a {@link ProvisioningEndpoint}, we get an Endpoint, and a set of
 * functions that affect that endpoint. This Endpoint will point at a specific service on the remote
 * device. A service is a set of operations and endpoints that we use to communicate with the customer.
 * Ie: WifiProvisoning, or DeviceSetup.
 */
public interface ServiceClient {
    <T extends RemoteOperation> T getOperation(Class<T> aOperation);
}

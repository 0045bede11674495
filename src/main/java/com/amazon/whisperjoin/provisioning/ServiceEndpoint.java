package com.amazon.whisperjoin.provisioning;

/**
 * For each {@link ProvisioningEndpoint}, we have families of operations available to us.
 * We classify those into {@link Type}s; each service endpoint creates a {@link ServiceClient}.
 */
public interface ServiceEndpoint {
    /**
     * Service families offered by a ProvisioningEndpoint, used to look up a ServiceEndpoint.
     */
    enum Type {
        CONNECTION_SERVICE,
        WIFI_CONFIGURATION_SERVICE,
        REGISTRATION_SERVICE,
        DEVICE_INFORMATION_SERVICE,
        DASH_CONFIGURATION_SERVICE,
    }

    ServiceClient createClient();
}

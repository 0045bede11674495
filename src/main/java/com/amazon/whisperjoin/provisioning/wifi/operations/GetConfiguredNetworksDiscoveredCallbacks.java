/*
 * Callback set used as the input of GetConfiguredNetworksOperation; each saved network arrives
 * typed as WifiBaseConfiguration, which has no psk or wepKey accessors.
 */
package com.amazon.whisperjoin.provisioning.wifi.operations;

import com.amazon.whisperjoin.wifi.WifiBaseConfiguration;

/**
 * Receives the progress of a GetConfiguredNetworksOperation: start, each saved network, an error
 * if any, then complete.
 */
public interface GetConfiguredNetworksDiscoveredCallbacks {
    void onDiscoverConfigurationsStart();

    void onConfigurationDiscovered(WifiBaseConfiguration configuration);

    void onDiscoverConfigurationError(Throwable throwable);

    void onDiscoverConfigurationsComplete();
}

/*
 * Dagger factory that builds a new WifiConfigurationStore on every get() call; provider() always
 * returns the same static factory instance, which holds no state of its own.
 */
package com.amazon.comppai.networking.whisperjoin;

import dagger.internal.Factory;

public final class DeviceDetailsProvider
        implements Factory<WifiConfigurationStore> {
    private static final DeviceDetailsProvider instance = new DeviceDetailsProvider();

    public WifiConfigurationStore createDeviceDetailsFetcher() {
        return new WifiConfigurationStore();
    }

    @Override
    public WifiConfigurationStore get() {
        return createDeviceDetailsFetcher();
    }

    public static Factory<WifiConfigurationStore> provider() {
        return instance;
    }
}

/*
 * Brings up the library's components in a fixed order on the calling thread. It passes the
 * application Context to each one except CoreRegistry and RequestQueue, and finishes with the
 * public AccountApi and TokenApi.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.identity.auth.device.api.AccountApi;
import com.amazon.identity.auth.device.api.TokenApi;
import com.amazon.identity.auth.device.framework.AccountRegistry;

/**
 * Initializes the library's singleton instances.
 */
public final class DeviceServicesInitializer
{
    /**
     * Steps run strictly in source order, so moving one changes which components already exist
     * when it starts.
     */
    public static void initialize(final Context applicationContext)
    {
        CoreRegistry.getInstance().initialize();
        StorageProvider.initialize(applicationContext);
        AccountRegistry.getInstance(applicationContext).initialize();
        EnvironmentSetup.initialize(applicationContext, null);
        DeviceDataStore.initialize(applicationContext);
        SettingsStore.initialize(applicationContext);
        ServiceDirectory.initialize(applicationContext);
        RequestQueue.getInstance().initialize();
        PlatformSettings.initialize(applicationContext);
        MetricsCollector.initialize(applicationContext);
        FeatureStore.initialize(applicationContext);
        AccountApi.initialize(applicationContext);
        TokenApi.initialize(applicationContext);
    }
}

/*
 * Supplies the CloudDrive client to Dagger. Each get() reads a PieHttpURLConnectionFactory and the
 * DebugSettings from their providers and passes them to VideoClipsModule.provideCloudDriveClient.
 * That method builds a new client whose endpoint comes from the debug settings and whose
 * connections are opened through ComppaiHttpConnector.
 */
package com.amazon.comppai.videoclips;


import com.amazon.comppai.networking.PieHttpURLConnectionFactory;
import com.amazon.comppai.ui.settings.DebugSettings;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CloudDriveClientFactory implements Factory<com.amazon.clouddrive.CloudDriveClient> {
    private final VideoClipsModule module;
    private final Provider<PieHttpURLConnectionFactory> networkClientProvider;
    private final Provider<DebugSettings> debugSettingsProvider;

    public CloudDriveClientFactory(VideoClipsModule module, Provider<PieHttpURLConnectionFactory> networkClientProvider, Provider<DebugSettings> debugSettingsProvider) {
        assert module != null;
        this.module = module;
        assert networkClientProvider != null;
        this.networkClientProvider = networkClientProvider;
        this.debugSettingsProvider = debugSettingsProvider;
    }

    @Override
    public com.amazon.clouddrive.CloudDriveClient get() {
        return provideCloudDriveClient();
    }

    public com.amazon.clouddrive.CloudDriveClient provideCloudDriveClient() {
        // Both providers are read and the module is called on every get(), so the endpoint is
        // taken from DebugSettings each time a client is built, not once. A null client from the
        // module throws a NullPointerException.
        return Preconditions.checkNotNull(module.provideCloudDriveClient(networkClientProvider.get(), debugSettingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<com.amazon.clouddrive.CloudDriveClient> create(VideoClipsModule module, Provider<PieHttpURLConnectionFactory> networkClientProvider, Provider<DebugSettings> debugSettingsProvider) {
        return new CloudDriveClientFactory(module, networkClientProvider, debugSettingsProvider);
    }
}

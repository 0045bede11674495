package com.amazon.comppai.videoclips;

import a.a.c;
import a.a.g;

import com.amazon.comppai.networking.PieHttpURLConnectionFactory;

/**
 * Gives out the module's CloudDrive client, and rejects null through g.a.
 */
public final class CloudDriveClientFactory implements c<com.amazon.clouddrive.c.a_2> {
    private final VideoClipsModule module;
    private final javax.a.a_2<PieHttpURLConnectionFactory> networkClientProvider;

    /**
     * The asserts are checked only when assertions are enabled.
     */
    public CloudDriveClientFactory(VideoClipsModule module, javax.a.a_2<PieHttpURLConnectionFactory> networkClientProvider) {
        assert module != null;
        this.module = module;
        assert networkClientProvider != null;
        this.networkClientProvider = networkClientProvider;
    }

    @Override
    public com.amazon.clouddrive.c.a_2 c() {
        return provideCloudDriveClient();
    }

    public com.amazon.clouddrive.c.a_2 provideCloudDriveClient() {
        // If the module returns null, g.a fails with the message shown here instead of handing
        // null on.
        return g.a(module.provideCloudDriveClient(networkClientProvider.c()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static c<com.amazon.clouddrive.c.a_2> create(VideoClipsModule module, javax.a.a_2<PieHttpURLConnectionFactory> networkClientProvider) {
        return new CloudDriveClientFactory(module, networkClientProvider);
    }
}

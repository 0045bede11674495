package com.amazon.comppai.ui.main;

import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;

/**
 * Sets the two injected fields of VideoClipSwipeCallback from their providers.
 */
public final class VideoClipSwipeCallbackMembersInjector implements a.b_2<VideoClipSwipeCallback> {
    private final javax.a.a_2<PieCloudDriveClient> cloudDriveClientProvider;
    private final javax.a.a_2<DatabaseClipCache> videoClipRepositoryProvider;

    public VideoClipSwipeCallbackMembersInjector(javax.a.a_2<PieCloudDriveClient> cloudDriveClientProvider, javax.a.a_2<DatabaseClipCache> videoClipRepositoryProvider) {
        assert cloudDriveClientProvider != null;
        this.cloudDriveClientProvider = cloudDriveClientProvider;
        assert videoClipRepositoryProvider != null;
        this.videoClipRepositoryProvider = videoClipRepositoryProvider;
    }

    public static a.b_2<VideoClipSwipeCallback> create(javax.a.a_2<PieCloudDriveClient> cloudDriveClientProvider, javax.a.a_2<DatabaseClipCache> videoClipRepositoryProvider) {
        return new VideoClipSwipeCallbackMembersInjector(cloudDriveClientProvider, videoClipRepositoryProvider);
    }

    @Override
    public void a(VideoClipSwipeCallback instance) {
        // Checked explicitly so that a null instance fails with a clear message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Providers are queried on each injection, so each instance gets whatever the provider
        // returns at that moment.
        instance.cloudDriveClient = cloudDriveClientProvider.c();
        instance.videoClipRepository = videoClipRepositoryProvider.c();
    }
}

/*
 * Assigns the two injected fields of VideoClipSwipeCallback from providers. The constructor stores
 * the providers, and create only wraps the constructor. injectMembers calls get on each provider
 * at the moment of injection and writes the results into the callback's package-private fields.
 */
package com.amazon.comppai.ui.main;

import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;

public final class VideoClipSwipeCallbackMembersInjector implements dagger.MembersInjector<VideoClipSwipeCallback> {
    private final javax.inject.Provider<PieCloudDriveClient> cloudDriveClientProvider;
    private final javax.inject.Provider<DatabaseClipCache> videoClipRepositoryProvider;

    public VideoClipSwipeCallbackMembersInjector(javax.inject.Provider<PieCloudDriveClient> cloudDriveClientProvider, javax.inject.Provider<DatabaseClipCache> videoClipRepositoryProvider) {
        // These asserts run only when JVM assertions are enabled. Otherwise a null provider goes
        // unnoticed until injectMembers calls get on it.
        assert cloudDriveClientProvider != null;
        this.cloudDriveClientProvider = cloudDriveClientProvider;
        assert videoClipRepositoryProvider != null;
        this.videoClipRepositoryProvider = videoClipRepositoryProvider;
    }

    public static dagger.MembersInjector<VideoClipSwipeCallback> create(javax.inject.Provider<PieCloudDriveClient> cloudDriveClientProvider, javax.inject.Provider<DatabaseClipCache> videoClipRepositoryProvider) {
        return new VideoClipSwipeCallbackMembersInjector(cloudDriveClientProvider, videoClipRepositoryProvider);
    }

    @Override
    public void injectMembers(VideoClipSwipeCallback instance) {
        // A null target fails with a NullPointerException before either provider is asked for a
        // value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.cloudDriveClient = cloudDriveClientProvider.get();
        instance.videoClipRepository = videoClipRepositoryProvider.get();
    }
}

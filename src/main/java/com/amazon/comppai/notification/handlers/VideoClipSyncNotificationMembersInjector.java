/*
 * Fills the package-visible clipSyncer field of a VideoClipSyncNotification with the value taken
 * from a VideoClipPollingManager provider.
 */
package com.amazon.comppai.notification.handlers;

import com.amazon.comppai.videoclips.VideoClipPollingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoClipSyncNotificationMembersInjector implements MembersInjector<VideoClipSyncNotification> {
    private final Provider<VideoClipPollingManager> clipSyncerProvider;

    public VideoClipSyncNotificationMembersInjector(Provider<VideoClipPollingManager> clipSyncerProvider) {
        assert clipSyncerProvider != null;
        this.clipSyncerProvider = clipSyncerProvider;
    }

    @Override
    public void injectMembers(VideoClipSyncNotification instance) {
        // A null instance throws NullPointerException instead of being skipped, and each call asks
        // the provider again for the value it assigns.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.clipSyncer = this.clipSyncerProvider.get();
        }
    }

    public static MembersInjector<VideoClipSyncNotification> create(Provider<VideoClipPollingManager> clipSyncerProvider) {
        return new VideoClipSyncNotificationMembersInjector(clipSyncerProvider);
    }
}

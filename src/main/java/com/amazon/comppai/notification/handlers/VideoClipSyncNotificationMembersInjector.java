package com.amazon.comppai.notification.handlers;

import com.amazon.comppai.videoclips.VideoClipManager2;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets clipSyncer on a VideoClipSyncNotification from the provider.
 */
public final class VideoClipSyncNotificationMembersInjector implements MembersInjector<VideoClipSyncNotification> {
    private final Provider<VideoClipManager2> clipSyncerProvider;

    public VideoClipSyncNotificationMembersInjector(Provider<VideoClipManager2> clipSyncerProvider) {
        assert clipSyncerProvider != null;
        this.clipSyncerProvider = clipSyncerProvider;
    }

    @Override
    public void injectMembers(VideoClipSyncNotification instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // A new provider value is fetched on every injection.
            instance.clipSyncer = this.clipSyncerProvider.get();
        }
    }

    public static MembersInjector<VideoClipSyncNotification> create(Provider<VideoClipManager2> clipSyncerProvider) {
        return new VideoClipSyncNotificationMembersInjector(clipSyncerProvider);
    }
}

/*
 * Fills the two package-private fields of a playback controller from the clip manager and audio
 * focus providers. The instance is made through create and then applied to each controller with
 * injectMembers. Each call to get may return a new or shared object, depending on the provider.
 */
package com.amazon.comppai.videoclips.ui;

import com.amazon.comppai.videoclips.VideoClipManager;
import com.amazon.livestream.audio.AudioFocusManager;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class VideoPlaybackControllerInjector implements MembersInjector<VideoPlaybackController> {

    private final Provider<VideoClipManager> clipManagerProvider;
    private final Provider<AudioFocusManager> playbackTrackerProvider;

    public VideoPlaybackControllerInjector(
            Provider<VideoClipManager> clipManagerProvider,
            Provider<AudioFocusManager> playbackTrackerProvider) {

        // An assert checks only when assertions are enabled. Otherwise a null provider is stored
        // and fails on its first get.
        assert clipManagerProvider != null;
        this.clipManagerProvider = clipManagerProvider;
        assert playbackTrackerProvider != null;
        this.playbackTrackerProvider = playbackTrackerProvider;
    }

    public static MembersInjector<VideoPlaybackController> create(
            Provider<VideoClipManager> clipManagerProvider,
            Provider<AudioFocusManager> playbackTrackerProvider) {
        return new VideoPlaybackControllerInjector(clipManagerProvider, playbackTrackerProvider);
    }

    @Override
    public void injectMembers(VideoPlaybackController instance) {
        // Rejects a null target at once instead of failing on the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // Replaces any values already in these fields on each call.
        instance.clipManager = clipManagerProvider.get();
        instance.playbackTracker = playbackTrackerProvider.get();
    }
}

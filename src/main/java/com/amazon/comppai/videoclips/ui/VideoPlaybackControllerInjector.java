package com.amazon.comppai.videoclips.ui;

import a.b_2;
import com.amazon.comppai.videoclips.VideoClipManager;
import com.amazon.livestream.audio.AudioFocusManager;
import javax.a.a_2;

/**
 * Fills the two injected fields of VideoPlaybackController from their providers.
 */
public final class VideoPlaybackControllerInjector implements b_2<VideoPlaybackController> {

    private final a_2<VideoClipManager> clipManagerProvider;
    private final a_2<AudioFocusManager> playbackTrackerProvider;

    public VideoPlaybackControllerInjector(
            a_2<VideoClipManager> clipManagerProvider,
            a_2<AudioFocusManager> playbackTrackerProvider) {

        // The assertions only run when assertions are enabled, so a null provider may otherwise
        // fail later at injection time.
        assert clipManagerProvider != null;
        this.clipManagerProvider = clipManagerProvider;
        assert playbackTrackerProvider != null;
        this.playbackTrackerProvider = playbackTrackerProvider;
    }

    public static b_2<VideoPlaybackController> create(
            a_2<VideoClipManager> clipManagerProvider,
            a_2<AudioFocusManager> playbackTrackerProvider) {
        return new VideoPlaybackControllerInjector(clipManagerProvider, playbackTrackerProvider);
    }

    @Override
    public void a(VideoPlaybackController instance) {
        // A null target fails at once with a clear message instead of at the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // A value is fetched from each provider on every injection call.
        instance.clipManager = clipManagerProvider.c();
        instance.playbackTracker = playbackTrackerProvider.c();
    }
}

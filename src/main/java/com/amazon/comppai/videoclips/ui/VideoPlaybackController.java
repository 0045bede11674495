/*
 * Wraps a video player, its view and one clip so that play and pause keep four things in step: the
 * player's play-when-ready flag, the clip's audio consumer flag (keyed by the clip's remote id),
 * the screen-on flag and the clip manager's viewed tracking. The two injected fields must be
 * filled before play or pause runs, or they throw. Duration and position fall back to the clip's
 * stored length or zero while the player has no duration yet.
 */
package com.amazon.comppai.videoclips.ui;

import android.view.View;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.videoclips.VideoClipManager;
import com.amazon.comppai.videoclips.VideoPlayer;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.amazon.livestream.audio.AudioFocusManager;

import java.util.Locale;

public class VideoPlaybackController {

    /**
     * Package-private so the injector in this package can assign it.
     */
    VideoClipManager clipManager;

    AudioFocusManager playbackTracker;

    private final VideoPlayer player;
    private final View playerView;
    private final VideoClip videoClip;

    public VideoPlaybackController(VideoPlayer player, View playerView, VideoClip videoClip) {
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        this.player = player;
        this.playerView = playerView;
        this.videoClip = videoClip;
    }

    public void play() {
        player.setPlayWhenReady(true);
        playbackTracker.setConsumerActive(videoClip.getRemoteId(), true);
        playerView.setKeepScreenOn(true);
        clipManager.trackViewed(videoClip);
    }

    public void pause() {
        player.setPlayWhenReady(false);
        playbackTracker.setConsumerActive(videoClip.getRemoteId(), false);
        playerView.setKeepScreenOn(false);
        clipManager.releaseTracker(videoClip);
    }

    /**
     * Seeks within the player's known duration. With a duration of 30000, a request of -500 goes
     * to 0, 45000 goes to 30000 and 12000 stays 12000. With no duration yet, it goes to 0. The log
     * shows whole seconds, so 12500 ms appears as 12.
     */
    public void seekTo(int milliseconds) {
        LogUtils.logDebug("VideoPlayback", String.format(Locale.US, "user moved slider to:%d/%d seconds for video:%s",
                milliseconds / 1000, videoClip.getLengthInMs() / 1000, videoClip.getRemoteId()));
        // -9223372036854775807L marks an unset duration
        long timeToSeek = player.getDuration() == -9223372036854775807L ? 0 : Math.min(Math.max(0, milliseconds), player.getDuration());
        player.seekTo(timeToSeek);
    }

    public int getDuration() {
        // Uses the clip's stored length until the player reports a duration.
        return player.getDuration() == -9223372036854775807L ? videoClip.getLengthInMs() : (int) player.getDuration();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getBufferedPosition() {
        // Returns the player's buffered percentage, not a time in milliseconds.
        return player.getBufferedPercentage();
    }

    public int getCurrentPosition() {
        return player.getDuration() == -9223372036854775807L ? 0 : (int) player.getCurrentPosition();
    }

}

/*
 * Wraps one SimpleExoPlayer taken from a PlayerEngine and exposes playback controls. load() asks
 * the engine for a media source wired to this object's transfer listener, which is how
 * isHttpSourceReady learns that data came over the network. The player listener added in the
 * constructor turns ExoPlayer callbacks into PlaybackListener calls, reporting a state only when
 * it differs from the last one seen. release() must be the last call, since it hands the player
 * back to the engine for reuse.
 */
package com.amazon.comppai.videoclips;

import android.media.AudioManager;
import android.net.Uri;
import android.view.TextureView;

import com.amazon.comppai.utils.LogUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Locale;

public class VideoPlayer {
    /**
     * Borrowed from the engine, not owned: after release() it may be serving another VideoPlayer.
     */
    final private SimpleExoPlayer player;
    final private PlayerEngine engine;
    private String videoUrl;
    private Uri videoUri; // checked for an http scheme in isHttpSourceReady
    private Boolean httpSource; // set once the http data source reports a transfer
    private int playbackState = 1; // track playback state changing manually, starting idle.
    private final AudioManager audioManager;
    private PlaybackListener playbackListener;
    private final com.google.android.exoplayer2.Player.EventListener playerListener;

    public VideoPlayer(PlayerEngine playerEngine, AudioManager audioManager) {
        engine = playerEngine;
        this.audioManager = audioManager;
        // With the module's engine this may be a reused player, which is why release() detaches
        // the view and listener before returning it.
        player = playerEngine.createPlayer();

        // A new listener is added to the player here, and release() removes it.
        playerListener = createPlayerListener();
        player.addListener(playerListener);
    }


    /**
     * Passed to the engine in load(). The module's engine attaches it only to the OkHttp upstream,
     * so cache hits and local files never call it.
     */
    private final com.google.android.exoplayer2.upstream.TransferListener<com.google.android.exoplayer2.upstream.DataSource> eventListener = new com.google.android.exoplayer2.upstream.TransferListener<com.google.android.exoplayer2.upstream.DataSource>() {
        @Override
        public void onTransferStart(com.google.android.exoplayer2.upstream.DataSource upstreamDataSource, DataSpec spec) {
            httpSource = true;
        }

        @Override
        public void onBytesTransferred(com.google.android.exoplayer2.upstream.DataSource dataSource, int bytesTransferred) {
        }

        @Override
        public void onTransferEnd(com.google.android.exoplayer2.upstream.DataSource dataSource) {
        }
    };

    public void load(Uri uri, String videoUrl) {
        this.videoUrl = videoUrl;
        videoUri = uri;
        com.google.android.exoplayer2.source.MediaSource source = engine.createMediaSource(uri, videoUrl, eventListener);
        // Both flags reset position and state, so a reused player starts the new clip from its
        // beginning with no leftover timeline.
        player.prepare(source, true, true);
    }

    public void stop() {
        player.stop();
    }

    public void mute() {
        setVolume(0);
    }

    public void unmute() {
        setVolume((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private void setVolume(float volume) {
        player.setVolume(volume);
    }

    public void setVideoView(TextureView textureView) {
        player.setVideoTextureView(textureView);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    public boolean isPlaying() {
        // Reports the play-when-ready flag. It is true while buffering, or after the end if
        // playback was requested, and false while paused in the Ready state.
        return player.getPlayWhenReady();
    }

    public void release() {
        // Clearing the listener first keeps the state changes caused by stop() from reaching the
        // caller.
        playbackListener = null;
        stop();
        player.setVideoTextureView((TextureView) null);
        player.removeListener(playerListener);
        // The engine pools the player instead of releasing it; only the module's releaseAll frees
        // it later.
        engine.releasePlayer(player);
    }

    /**
     * Receives the state numbers that stateName names, and errors already unwrapped for source
     * failures.
     */
    public interface PlaybackListener {
        void onStateChanged(int playbackState);

        void onError(Exception exception);
    }

    public void setListener(PlaybackListener listener) {
        playbackListener = listener;
    }

    public int getPlaybackState(){
        return player.getPlaybackState();
    }

    public boolean isHttpSourceReady(){
        // For example, an https URI becomes ready once the first network transfer starts. A
        // content URI never does, because the scheme test fails.
        return videoUri != null && videoUri.getScheme().startsWith("http") && httpSource != null && httpSource;
    }

    private static String stateName(int state) {
        String name;
        switch (state) {
            case 4:
                name = "Ended";
                break;
            case 3:
                name = "Ready";
                break;
            case 2:
                name = "Buffering";
                break;
            case 1:
                name = "Idle";
                break;
            default:
                name = "Unknown";
                break;
        }
        return name;
    }

    private com.google.android.exoplayer2.Player.EventListener createPlayerListener() {
        return new com.google.android.exoplayer2.Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Callbacks that only change playWhenReady repeat the same state. For example,
                // pausing while Ready reports 3 again, which is filtered out here.
                if (VideoPlayer.this.playbackState != playbackState) {
                    LogUtils.logDebug("VideoPlayback", String.format(Locale.US, "playback state changed: %s->%s for video:%s",
                            stateName(VideoPlayer.this.playbackState), stateName(playbackState), videoUrl));

                    VideoPlayer.this.playbackState = playbackState;

                    if (playbackListener != null) {
                        playbackListener.onStateChanged(playbackState);
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                String msg = null;
                // type 1 is a renderer error
                if (e.type == 1 && e.getRendererException() instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) e.getRendererException();
                    // A non-null decoderName means the named decoder failed to start; a null one means no
                    // decoder could be found.
                    if (decoderInitializationException.decoderName == null) {
                        if (decoderInitializationException.getCause() instanceof com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException) {
                            msg = "Unable to query device decoders";
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            msg = "This device does not provide a secure decoder for " + decoderInitializationException.mimeType;
                        } else {
                            msg = "This device does not provide a decoder for " + decoderInitializationException.mimeType;
                        }
                    } else {
                        msg = "Unable to instantiate decoder: " + decoderInitializationException.decoderName;
                    }
                }

                // Every other error, including renderer errors not caused by decoder
                // initialization, falls back to the exception's own message.
                if( msg == null){
                    msg = e.getMessage();
                }
                LogUtils.logDebug("VideoPlayback", String.format(Locale.US, "VideoPlayer error: %s , Current playback state: %s for video:%s", msg, stateName(playbackState), videoUrl));
                // Resyncs the cached state without notifying the listener, so the next
                // onPlayerStateChanged compares against the player's current state.
                playbackState = getPlaybackState();
                if (playbackListener != null) {
                    // Source errors are unwrapped to their cause before being passed on; every
                    // other type passes the ExoPlaybackException itself.
                    playbackListener.onError(e.type == ExoPlaybackException.TYPE_SOURCE ? (Exception) e.getCause() : e);
                }
            }
        };
    }

    /**
     * Creates media sources and players for VideoPlayer and takes players back. The module's
     * implementation pools returned players, so createPlayer may hand out a used one, and
     * releaseAll is the only place pooled players are freed.
     */
    public interface PlayerEngine {
        com.google.android.exoplayer2.source.MediaSource createMediaSource(Uri uri, String videoUrl, com.google.android.exoplayer2.upstream.TransferListener<com.google.android.exoplayer2.upstream.DataSource> eventListener);

        SimpleExoPlayer createPlayer();

        void releasePlayer(SimpleExoPlayer player);

        void releaseAll();
    }
}

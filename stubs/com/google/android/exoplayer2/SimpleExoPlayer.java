// Stand-in for ExoPlayer 2's SimpleExoPlayer (ExoPlayer is not served by any registry). The player
// engine is not rebuilt: preparing a media source fetches the start of the media through the
// source's data source chain on a worker thread, then reports ready (or the source error) on the
// thread that made the player. Nothing is decoded or drawn; the position only moves by seeking.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private float volume = 1f;
    private TextureView view;
    private int preparation;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * resetState is ignored here; in ExoPlayer 2 it also clears the timeline and tracks.
     */
    public void prepare(final MediaSource source, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            positionMs = 0;
        }
        final int current = ++preparation;
        setState(STATE_BUFFERING);
        new Thread(() -> {
            ExoPlaybackException error = null;
            DataSource dataSource = source.createDataSource();
            try {
                dataSource.open(source.getDataSpec());
                dataSource.read(new byte[8192], 0, 8192);
            } catch (IOException e) {
                error = new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, e);
            } finally {
                try {
                    dataSource.close();
                } catch (IOException ignored) {
                    // the start of the media was read, or the error above is reported
                }
            }
            final ExoPlaybackException result = error;
            handler.post(() -> {
                if (current != preparation) {
                    return;
                }
                if (result == null) {
                    setState(STATE_READY);
                } else {
                    setState(STATE_IDLE);
                    for (EventListener listener : listeners) {
                        listener.onPlayerError(result);
                    }
                }
            });
        }, "StandInPlayerLoader").start();
    }

    public void stop() {
        preparation++;
        setState(STATE_IDLE);
    }

    /**
     * Only stored and never applied, unlike ExoPlayer 2, which sets the audio renderers' volume.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Only stored: nothing is drawn to the view, unlike ExoPlayer 2.
     */
    public void setVideoTextureView(TextureView view) {
        this.view = view;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
    }

    public int getPlaybackState() {
        return state;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** 0 while unknown: the stand-in reads no media length. */
    public long getDuration() {
        // ExoPlayer 2 returns C.TIME_UNSET, not 0, for an unknown duration.
        return 0;
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    public int getBufferedPercentage() {
        // All or nothing by state, unlike ExoPlayer 2, which derives it from the buffered
        // position.
        return state == STATE_READY ? 100 : 0;
    }

    @Override
    public void release() {
        preparation++;
        listeners.clear();
        state = STATE_IDLE;
        view = null;
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            notifyState();
        }
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}

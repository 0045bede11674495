// Stand-in for ExoPlayer 2's player (ExoPlayer is not served by any registry; the one-letter names
// are the ones the app's code uses). The player engine is not rebuilt: preparing a media source
// fetches the start of the media through the source's data source chain on a worker thread, then
// reports ready (or the source error) on the thread that made the player. Nothing is decoded or
// drawn; the position only moves by seeking.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.google.android.exoplayer2.source.k;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class z implements Player {
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final CopyOnWriteArrayList<Player.b_2> listeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private float volume = 1f;
    private TextureView view;
    private int preparation;

    z() {
    }

    public void a(Player.b_2 listener) {
        listeners.add(listener);
    }

    /** Prepares the media source. */
    public void a(final k source, boolean resetPosition, boolean resetState) {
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
                    dataSource.b();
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
                    for (Player.b_2 listener : listeners) {
                        listener.a(result);
                    }
                }
            });
        }, "StandInPlayerLoader").start();
    }

    /** Stops playback. */
    public void d() {
        preparation++;
        setState(STATE_IDLE);
    }

    public void a(float volume) {
        this.volume = volume;
    }

    public void a(TextureView view) {
        this.view = view;
    }

    public void a(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    public void a(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
    }

    /** The playback state. */
    public int a() {
        return state;
    }

    /** Whether playback goes on when ready. */
    public boolean b() {
        return playWhenReady;
    }

    /** The duration, 0 while unknown: the stand-in reads no media length. */
    public long f() {
        return 0;
    }

    /** The position. */
    public long g() {
        return positionMs;
    }

    /** How much is buffered, in percent. */
    public int i() {
        return state == STATE_READY ? 100 : 0;
    }

    @Override
    public void c() {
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
        for (Player.b_2 listener : listeners) {
            listener.a(playWhenReady, state);
        }
    }
}

// Stand-in for ExoPlayer 2's Player (ExoPlayer is not served by any registry; the one-letter
// names are the ones the app's code uses): playback states, release c() and the event listener.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /** Releases the player. */
    void c();

    /** Playback events. */
    interface b_2 {
        void a(boolean playWhenReady, int playbackState);

        void a(ExoPlaybackException error);
    }

    /** A listener that ignores every event it does not override. */
    abstract class a_2 implements b_2 {
        @Override
        public void a(boolean playWhenReady, int playbackState) {
        }

        @Override
        public void a(ExoPlaybackException error) {
        }
    }
}

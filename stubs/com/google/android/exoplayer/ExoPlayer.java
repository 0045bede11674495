// Stand-in for ExoPlayer 1's ExoPlayer (not served by any registry): the playback states the app's
// code tells apart.
package com.google.android.exoplayer;

public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;
}

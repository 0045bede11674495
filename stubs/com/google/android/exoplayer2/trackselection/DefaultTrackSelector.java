// Stand-in for ExoPlayer 2's DefaultTrackSelector (not served by any registry). The stand-in
// player has no tracks to choose from.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}

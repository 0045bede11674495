// Stand-in for ExoPlayer 2's track selector (not served by any registry; one-letter name as the
// app's code uses it). The stand-in player has no tracks to choose from.
package com.google.android.exoplayer2.d;

public class b_2 {
}

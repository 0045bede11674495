// Stand-in for ExoPlayer 2's player factory (not served by any registry; one-letter names as the
// app's code uses them).
package com.google.android.exoplayer2;

import android.content.Context;

public final class g {
    private g() {
    }

    public static z a(Context context, com.google.android.exoplayer2.d.b_2 trackSelector) {
        return new z();
    }
}

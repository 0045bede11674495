// Stand-in for ExoPlayer 2's media Cache (not served by any registry): a folder that media is
// cached in, up to the size its evictor allows.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public interface Cache {
    File getCacheDir();

    long getMaxBytes();
}

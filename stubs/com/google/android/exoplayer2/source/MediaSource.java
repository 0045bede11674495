// Stand-in for ExoPlayer 2's MediaSource (not served by any registry): where the stand-in player
// reads the media from.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

public interface MediaSource {
    /**
     * Not in ExoPlayer 2's MediaSource.
     */
    DataSpec getDataSpec();

    DataSource createDataSource();
}

// Stand-in for ExoPlayer 2's OkHttp data source factory as the app's code names it in its media
// sources (not served by any registry; one-letter name as the app's code uses it).
package com.google.android.exoplayer2.c.a;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.l;

import okhttp3.Call;

public class b_2 extends a_2 {

    public b_2(Call.Factory callFactory, String userAgent, l<? super DataSource> listener) {
        super(callFactory, userAgent, listener);
    }
}

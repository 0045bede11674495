// Stand-in for ExoPlayer 2's OkHttp data source factory (ExoPlayer's OkHttp extension is not served
// by any registry; one-letter name as the app's code uses it).
package com.google.android.exoplayer2.c.a;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.l;

import okhttp3.Call;

public class a_2 implements DataSource.Factory {
    private final Call.Factory callFactory;
    private final String userAgent;
    private final l<? super DataSource> listener;

    public a_2(Call.Factory callFactory, String userAgent, l<? super DataSource> listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new OkHttpDataSource(callFactory, userAgent, listener);
    }
}

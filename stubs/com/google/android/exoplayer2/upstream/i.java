// Stand-in for ExoPlayer 2's default data source factory (not served by any registry; one-letter
// name as the app's code uses it): the app plays only network media, so each data source comes
// from the given factory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class i implements DataSource.Factory {
    private final DataSource.Factory baseFactory;

    public i(Context context, l<? super DataSource> listener, DataSource.Factory baseFactory) {
        this.baseFactory = baseFactory;
    }

    @Override
    public DataSource createDataSource() {
        return baseFactory.createDataSource();
    }
}

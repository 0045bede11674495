// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (not served by any registry): the app plays
// only network media, so each data source comes from the given factory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory baseFactory;

    /**
     * Ignores context and listener; ExoPlayer 2's also reads local URIs.
     */
    public DefaultDataSourceFactory(Context context, TransferListener<? super DataSource> listener, DataSource.Factory baseFactory) {
        this.baseFactory = baseFactory;
    }

    @Override
    public DataSource createDataSource() {
        return baseFactory.createDataSource();
    }
}

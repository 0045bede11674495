// Stand-in for ExoPlayer 2's HttpDataSource (not served by any registry; the one-letter field is
// the one the app's code reads).
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface HttpDataSource extends DataSource {

    /** The server answered with a status other than 2xx; c is that status. */
    class InvalidResponseCodeException extends IOException {
        public final int c;

        public InvalidResponseCodeException(int responseCode, DataSpec dataSpec) {
            super("Response code: " + responseCode + " for " + dataSpec.uri);
            this.c = responseCode;
        }
    }
}

// Stand-in for ExoPlayer 2's HttpDataSource (not served by any registry).
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface HttpDataSource extends DataSource {

    /** The server answered with a status other than 2xx. */
    class InvalidResponseCodeException extends IOException {
        public final int responseCode;

        /**
         * Takes no header fields, unlike ExoPlayer 2's constructor.
         */
        public InvalidResponseCodeException(int responseCode, DataSpec dataSpec) {
            super("Response code: " + responseCode + " for " + dataSpec.uri);
            this.responseCode = responseCode;
        }
    }
}

// Stand-in for ExoPlayer 1's HttpDataSource (not served by any registry): only the error the app's
// code inspects.
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface HttpDataSource {

    /** The server answered with a status other than 2xx. */
    class InvalidResponseCodeException extends IOException {
        public final int responseCode;

        /**
         * Takes no header fields or DataSpec, unlike ExoPlayer 1's constructor.
         */
        public InvalidResponseCodeException(int responseCode) {
            super("Response code: " + responseCode);
            this.responseCode = responseCode;
        }
    }
}

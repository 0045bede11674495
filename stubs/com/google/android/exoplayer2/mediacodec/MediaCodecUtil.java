// Stand-in for ExoPlayer 2's MediaCodecUtil (not served by any registry): only the decoder query
// error the app's code inspects.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {
    private MediaCodecUtil() {
    }

    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super(cause);
        }
    }
}

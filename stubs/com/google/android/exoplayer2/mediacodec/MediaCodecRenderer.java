// Stand-in for ExoPlayer 2's MediaCodecRenderer (not served by any registry): only the decoder
// set-up error the app's code inspects; the stand-in player decodes nothing, so it never occurs.
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {

    /** a is the MIME type, b whether a secure decoder was needed, c the decoder's name. */
    public static class DecoderInitializationException extends Exception {
        public final String a;
        public final boolean b;
        public final String c;

        public DecoderInitializationException(String mimeType, boolean secureDecoderRequired, String decoderName, Throwable cause) {
            super(cause);
            this.a = mimeType;
            this.b = secureDecoderRequired;
            this.c = decoderName;
        }
    }
}

// Stand-in for ExoPlayer 2's ExoPlaybackException (not served by any registry; one-letter names as
// the app's code uses them): a is the type (0 source, 1 renderer, 2 unexpected), a() the cause.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    public final int a;

    public ExoPlaybackException(int type, Exception cause) {
        super(cause);
        this.a = type;
    }

    public Exception a() {
        return (Exception) getCause();
    }
}

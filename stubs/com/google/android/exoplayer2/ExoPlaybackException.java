// Stand-in for ExoPlayer 2's ExoPlaybackException (not served by any registry): a playback error
// of a type (0 source, 1 renderer) with its cause.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    public final int type;

    public ExoPlaybackException(int type, Exception cause) {
        super(cause);
        this.type = type;
    }

    /**
     * Skips ExoPlayer 2's check that type is TYPE_RENDERER.
     */
    public Exception getRendererException() {
        return (Exception) getCause();
    }
}

// Stand-in for the WebRTC library (org.webrtc is served by no registry): a plain engine that lets
// the live view code run; see README "Stand-ins".
package org.webrtc;

/** Stand-in: a sink that hands each frame of a track to its callbacks. */
public class VideoRenderer {
    public interface Callbacks {
        void renderFrame(I420Frame frame);
    }

    /** A decoded frame; the stand-in carries only its size and rotation. */
    public static class I420Frame {
        public final int width;
        public final int height;
        public final int rotationDegree;

        public I420Frame(int width, int height, int rotationDegree) {
            this.width = width;
            this.height = height;
            this.rotationDegree = rotationDegree;
        }
    }

    /** Returns a frame's buffers; the stand-in's frames hold none. */
    public static void renderFrameDone(I420Frame frame) {
    }

    final Callbacks callbacks;

    /**
     * WebRTC's renderer also holds a native sink that dispose frees; this one has no dispose.
     */
    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }
}

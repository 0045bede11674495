// Stand-in for the WebRTC library (org.webrtc is served by no registry): a plain engine that lets
// the live view code run; see README "Stand-ins".
package org.webrtc;

import android.graphics.SurfaceTexture;

/** Stand-in renderer: keeps the surface it draws on and counts the frames it is given. */
public class EglRenderer {
    private final String name;
    private boolean initialized;
    private boolean paused;
    private Object surface;
    private long framesRendered;

    public EglRenderer(String name) {
        this.name = name;
    }

    public synchronized void init(EglBase.Context sharedContext, int[] configAttributes, GlRectDrawer drawer) {
        // The context, config and drawer are ignored, and no GL thread is started.
        initialized = true;
        paused = false;
    }

    public void disableFpsReduction() {
    }

    public synchronized void pauseVideo() {
        paused = true;
    }

    public synchronized void release() {
        initialized = false;
        surface = null;
    }

    public synchronized void createEglSurface(SurfaceTexture surfaceTexture) {
        surface = surfaceTexture;
    }

    /** Runs the completion on the caller's thread once the surface is dropped. */
    public void releaseEglSurface(Runnable completionCallback) {
        synchronized (this) {
            surface = null;
        }
        completionCallback.run();
    }

    public synchronized void renderFrame(VideoRenderer.I420Frame frame) {
        // The frame is only counted, and nothing is drawn to the surface.
        if (initialized && !paused) {
            framesRendered++;
        }
    }

    public synchronized long getFramesRendered() {
        return framesRendered;
    }
}

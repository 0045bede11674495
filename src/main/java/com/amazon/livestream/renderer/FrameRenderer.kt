package com.amazon.livestream.renderer

import android.graphics.SurfaceTexture

/**
 * Frame Renderer
 */
interface FrameRenderer {
    /**
     * Prepares renderer for frame consumption
     */
    fun start()

    /**
     * Attaches a surface texture to the renderer
     *
     * @param surface The surface texture
     */
    fun attachSurface(surface: SurfaceTexture?)

    /**
     * Adds a frame listener to the renderer
     *
     * @param listener Frame Listener
     */
    fun addListener(listener: FrameListener)

    /**
     * Stops frame consumption and releases resources
     */
    fun stop()

    /**
     * Remove frame listener from the renderer
     *
     * @param listener Frame listener
     */
    fun removeListener(listener: FrameListener)

    /**
     * Frame statuses listener
     */
    interface FrameListener {
        /**
         * Used to notify that the first frame has been rendered
         */
        fun onFirstFrameRendered() {}

        /**
         * Used to notify that the renderer has either stopped consuming frames or the frame
         * rate was too low for more than 3 seconds
         */
        fun onFrameRenderingStalled() {}
    }
}

/*
 * Feeds incoming WebRTC frames into an EglRenderer that draws on an attached SurfaceTexture, and
 * tells registered listeners when the first frame is drawn and when frames stop arriving. start
 * builds the EGL context and must come before rendering, and stop tears it down. Frames arriving
 * outside that window are handed straight back. The first rendered frame arms a one-second
 * periodic check on the scheduler. Once no frame has come for over three seconds, that check
 * clears the first-frame flag, cancels itself and reports a stall, so the next frame re-arms it
 * and reports a first frame again.
 */
package com.amazon.livestream.renderer

import android.graphics.SurfaceTexture
import com.amazon.livestream.audio.SchedulerProvider
import com.amazon.livestream.client.DeviceIdentifier
import com.amazon.livestream.logging.LogRedactor
import com.amazon.livestream.logging.LogRedactor.LogLevel
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.webrtc.EglBase
import org.webrtc.EglRenderer
import org.webrtc.GlRectDrawer
import org.webrtc.ThreadUtils
import org.webrtc.VideoRenderer

/**
 * WebRTC VideoRenderer wrapper
 *
 * @param deviceIdentifier The device identifier
 * @param logger Debug logger
 * @param scheduler Timer
 */
internal class WebRtcFrameRenderer(
        deviceIdentifier: DeviceIdentifier,
        private val logger: LogRedactor,
        private val scheduler: SchedulerProvider.Scheduler
        ) : FrameRenderer, VideoRenderer.Callbacks {

    companion object {
        /**
         * A gap longer than this counts as a stall. With the one-second check period, a stall is
         * noticed between three and four seconds after the last frame.
         */
        private val stallTimeoutNanos = TimeUnit.SECONDS.toNanos(3)
    }

    /**
     * Set by the first frame after start or after a stall, and cleared by a stall or by stop; only
     * its transitions start or stop the timer and fire listener callbacks.
     */
    @Volatile private var firstFrameRendered = false
    @Volatile private var initialized = false
    private var eglBase: EglBase? = null
    private var surfaceCreated = false
    /**
     * Written on the render thread and read on the scheduler thread. Zero means no timer is armed,
     * and the stall check then does nothing.
     */
    @Volatile private var lastFrameNanos = 0L
    private var frameTimer: SchedulerProvider.ScheduledHandle? = null

    private val tag = "VideoRenderer_${deviceIdentifier.identifier}"
    private val listeners = CopyOnWriteArrayList<FrameRenderer.FrameListener>()
    private val renderer = EglRenderer(tag)

    /**
     * Prepares the renderer for frame consumption
     */
    @Synchronized override fun start() {
        // Start, stop, listeners and surfaces must run on the main thread; listeners is copied on
        // write so the render thread can iterate it.
        ThreadUtils.checkIsOnMainThread()

        // Repeated start calls are ignored while initialized, so only one EGL base is created per
        // start/stop cycle.
        if (!initialized) {
            val rootEglBase = EglBase.create()
            eglBase = rootEglBase
            renderer.init(rootEglBase.eglBaseContext, EglBase.CONFIG_PLAIN, GlRectDrawer())
            renderer.disableFpsReduction()
            initialized = true
            log("VideoRenderer initialized")
        }
    }

    /**
     * Stops frame consumption and releases resources
     */
    @Synchronized override fun stop() {
        ThreadUtils.checkIsOnMainThread()
        if (initialized) {
            // Cancelling first also zeroes lastFrameNanos, so a check already running on the
            // scheduler cannot report a stall during teardown.
            cancelFrameTimer()
            renderer.pauseVideo()
            eglBase?.run { release() }
            eglBase = null
            renderer.release()
            // Resetting the flag lets the next start report a first frame afresh.
            clearFirstFrame()
            initialized = false
            log("VideoRenderer released")
        }
    }

    /**
     * Frame received
     */
    override fun renderFrame(frame: VideoRenderer.I420Frame) {
        // Frames that arrive before start or after stop are dropped and returned.
        if (initialized) {
            // The timestamp is taken on every frame, not just the first, which keeps the stall
            // check quiet while frames keep coming.
            lastFrameNanos = System.nanoTime()
            renderer.renderFrame(frame)
            // Only the false-to-true change has an effect: it starts the stall timer and calls
            // onFirstFrameRendered on the thread delivering frames.
            setFirstFrameRendered(true)
        } else {
            // An undrawn frame still has to be returned to WebRTC.
            VideoRenderer.renderFrameDone(frame)
        }
    }

    override fun addListener(listener: FrameRenderer.FrameListener) {
        ThreadUtils.checkIsOnMainThread()
        listeners.add(listener)
    }

    override fun removeListener(listener: FrameRenderer.FrameListener) {
        ThreadUtils.checkIsOnMainThread()
        listeners.remove(listener)
    }

    override fun attachSurface(surface: SurfaceTexture?) {
        attachSurfaceAction(surface) {
            renderer.createEglSurface(surface)
        }
    }

    /**
     * Any previous surface is released first, so at most one EGL surface exists at a time. A null
     * surface only releases the current one.
     */
    private fun attachSurfaceAction(surface: SurfaceTexture?, action: () -> Unit) {
        ThreadUtils.checkIsOnMainThread()

        if (surface != null) {
            ensureSurfaceReleased()
            log("Setting surface")
            action()
            surfaceCreated = true
        } else {
            ensureSurfaceReleased()
        }
    }

    private fun ensureSurfaceReleased() {
        ThreadUtils.checkIsOnMainThread()
        if (surfaceCreated) {
            // releaseEglSurface runs its callback on the renderer's thread, and the main thread
            // blocks on this latch until that callback has run, before a new surface is created.
            val completionLatch = CountDownLatch(1)
            renderer.releaseEglSurface(LatchCountDownRunnable(completionLatch))
            ThreadUtils.awaitUninterruptibly(completionLatch)
            surfaceCreated = false
            log("Released surface")
        }
    }

    private fun reportFrameStall() {
        // A stall is reported only once the flag has been cleared, and never after stop.
        if (!firstFrameRendered && initialized) {
            log("Reporting frame rendering has stalled")
            listeners.forEach { it.onFrameRenderingStalled() }
        }
    }

    private fun reportFirstFrame() {
        if (firstFrameRendered && initialized) {
            log("Reporting first frame rendered")
            listeners.forEach { it.onFirstFrameRendered() }
        }
    }

    private fun startFrameTimer() {
        cancelFrameTimer()
        lastFrameNanos = System.nanoTime()
        frameTimer = scheduler.scheduleAtFixedRate(Runnable {
            // Example: the last frame arrives at 10.0 s. Ticks at 10.5, 11.5 and 12.5 see gaps of
            // 3 s or less, while the tick at 13.5 sees 3.5 s and reports the stall.
            if (lastFrameNanos != 0L && initialized && System.nanoTime() - lastFrameNanos > stallTimeoutNanos) {
                clearFirstFrame()
                reportFrameStall()
            }
        }, 1, 1, TimeUnit.SECONDS)
        log("Started a frame rendered timer")
    }

    private fun cancelFrameTimer() {
        lastFrameNanos = 0L
        frameTimer?.let {
            it.cancel()
            log("Canceled a frame rendered timer")
        }
        frameTimer = null
    }

    private fun setFirstFrameRendered(firstFrameRendered: Boolean) {
        // Same-value calls do nothing, so later frames neither restart the timer nor notify again.
        if (this.firstFrameRendered != firstFrameRendered) {
            this.firstFrameRendered = firstFrameRendered

            if (!firstFrameRendered) {
                log("Resetting first frame rendered flag")
                cancelFrameTimer()
            } else if (initialized) {
                startFrameTimer()
                reportFirstFrame()
            }
        }
    }

    private fun clearFirstFrame() {
        setFirstFrameRendered(false)
    }

    private fun log(message: String) {
        logger.log(LogLevel.DEBUG, tag, message)
    }

    private class LatchCountDownRunnable(private val latch: CountDownLatch) : Runnable {
        override fun run() {
            latch.countDown()
        }
    }
}

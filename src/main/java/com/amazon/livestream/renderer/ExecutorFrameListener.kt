package com.amazon.livestream.renderer

import java.util.concurrent.Executor

/**
 * Delegate frame listener that performs all callbacks using the provided executor
 */
internal class ExecutorFrameListener(
        private val executor: Executor,
        private val delegate: FrameRenderer.FrameListener
): FrameRenderer.FrameListener {
    /**
     * Listener calls are sent to the executor so rendering and timer threads never run listener
     * code directly.
     */
    override fun onFirstFrameRendered() = executor.execute(RendererActionRunnable(FirstFrameNotifier(delegate)))
    override fun onFrameRenderingStalled() = executor.execute(RendererActionRunnable(FrameStallNotifier(delegate)))
}

/**
 * Function to notify when the first frame has rendered
 */
private class FirstFrameNotifier(private val listener: FrameRenderer.FrameListener) : () -> Unit {
    /**
     * Invoking the object calls the delegate's first-frame callback.
     */
    override fun invoke() = notifyFirstFrame()
    fun notifyFirstFrame() {
        listener.onFirstFrameRendered()
    }
}

/**
 * Function to notify when the renderer stalls
 */
private class FrameStallNotifier(private val listener: FrameRenderer.FrameListener) : () -> Unit {
    /**
     * Invoking the object calls the delegate's stall callback.
     */
    override fun invoke() = notifyFrameStall()
    fun notifyFrameStall() {
        listener.onFrameRenderingStalled()
    }
}

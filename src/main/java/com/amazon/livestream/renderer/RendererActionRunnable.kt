package com.amazon.livestream.renderer

/**
 * Simple Runnable wrapper for a Kotlin function, used by the executor frame listener
 */
internal class RendererActionRunnable(
        private val action: () -> Unit
) : Runnable {
    /**
     * Runs the wrapped function on the thread the executor picks.
     */
    override fun run() {
        action()
    }
}

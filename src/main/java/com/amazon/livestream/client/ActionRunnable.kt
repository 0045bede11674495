package com.amazon.livestream.client

/**
 * Simple Java Runnable wrapper for Kotlin functions
 */
internal class ActionRunnable(
        private val action: () -> Unit
) : Runnable {
    /**
     * Runs the wrapped function on whatever thread calls run.
     */
    override fun run() {
        action()
    }
}

/*
 * Forwards state-change and error callbacks to the delegate through the given executor, so they
 * run asynchronously in the order that executor keeps. shouldReconnect is answered synchronously
 * on the calling thread, since its Boolean result cannot come back from a posted task.
 */
package com.amazon.livestream.client

import java.util.concurrent.Executor

/**
 * Delegate state listener that performs all callbacks using the provided executor
 */
internal class ExecutorStateListener(
        private val executor: Executor,
        private val delegate: LiveStreamClient.LiveStreamListener
) : LiveStreamClient.LiveStreamListener {
    override fun shouldReconnect(): Boolean = delegate.shouldReconnect()

    override fun onStateChanged(state: LiveStreamClient.ConnectionState) =
            executor.execute { delegate.onStateChanged(state) }

    override fun onError(error: LiveStreamClient.LiveStreamException) =
            executor.execute { delegate.onError(error) }
}

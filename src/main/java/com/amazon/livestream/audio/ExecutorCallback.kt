/*
 * Each method returns as soon as the call is handed to the executor, so the delegate runs on the
 * executor's threads, in whatever order the executor keeps.
 */
package com.amazon.livestream.audio

import java.util.concurrent.Executor

/**
 * Delegate callback that passes each result or error to [delegate] on the provided executor
 */
internal class ExecutorCallback<T, E : Throwable>(
        private val executor: Executor,
        private val delegate: Callback<T, E>
) : Callback<T, E> {
    override fun onSuccess(result: T) = executor.execute { delegate.onSuccess(result) }

    override fun onError(error: E) = executor.execute { delegate.onError(error) }
}

/*
 * Because E is contravariant, a Callback taking any Throwable fits where a narrower error type is
 * expected.
 */
package com.amazon.livestream.audio

/**
 * Completion of an asynchronous call: exactly one of [onSuccess] or [onError] is called.
 */
interface Callback<T, in E : Throwable> {
    fun onSuccess(result: T)
    fun onError(error: E)
}

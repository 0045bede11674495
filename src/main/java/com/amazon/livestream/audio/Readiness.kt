package com.amazon.livestream.audio

/**
 * Readiness state, queried through [isReady].
 */
interface Readiness {
    fun isReady(): Boolean
}

package com.amazon.livestream.metrics

import java.util.concurrent.TimeUnit

/**
 * Stopwatch instance for recording timing values for an event.
 * Once the event is ready to be reported, the stop() call can be made on the stopwatch
 * and the recorded time can be captured using the elapsedMillis getter.
 *
 * @param name Name of the timing event
 */
class Stopwatch(val name: String) {
    private var running = false
    /**
     * Time added up over finished start/stop spans; only reset clears it.
     */
    private var elapsedNanos = 0L
    private var startNanos = 0L

    /**
     * Start a stopwatch timer
     */
    @Synchronized
    fun start() {
        // A second start while running is ignored, so the first start time is kept.
        if (!running) {
            startNanos = System.nanoTime()
            running = true
        }
    }

    /**
     * Stop a stopwatch timer. This should be called when the event has occurred and the
     * calculated timing value is ready to be reported. The captured timing
     * value can be captured using the elapsedMillis getter.
     */
    @Synchronized
    fun stop() {
        if (running) {
            // Adds to the stored total, so several start/stop spans add up until reset.
            elapsedNanos += System.nanoTime() - startNanos
            startNanos = 0
            running = false
        }
    }

    /**
     * Get the recorded elapsed time in milliseconds since the last report
     */
    val elapsedMillis: Long
        /**
         * While running, includes the span in progress; for example 1.5 s stored plus 0.7 s
         * current gives 2200 ms.
         */
        @Synchronized
        get() = TimeUnit.NANOSECONDS.toMillis(
                if (running) System.nanoTime() - startNanos + elapsedNanos else elapsedNanos)

    /**
     * Reset the recorded timer value. This should be called when the timing value has been
     * reported so a new timing value can be captured.
     */
    @Synchronized
    fun reset() {
        elapsedNanos = 0
        startNanos = 0
        running = false
    }
}

package com.amazon.livestream.metrics

/**
 * Class that reports timing values of recorded events.
 * TimingReporter should be extended by a timing reporter to handle the timing value based on the metrics tool that should be used.
 */
open class TimingReporter {
    /**
     * Create a Stopwatch to record an event that has occurred between a start and stop
     * time, this event can finish once the timing results from the event is ready to be recorded using the report() call.
     *
     * @param eventName Name of the event
     * @param start If the timer should start immediately
     *
     * @return Stopwatch
     */
    fun createTimer(eventName: String, start: Boolean = false): Stopwatch = Stopwatch(eventName).also {
        if (start) it.start()
    }

    /**
     * Record the timing value for an event using a Stopwatch time, the timing value from the event
     * stopwatch will be captured, reset and recorded by the timing reporter
     *
     * @param timer Stopwatch for the event
     */
    fun report(timer: Stopwatch) {
        // Stopping first freezes the elapsed value so the read below does not include time spent
        // recording.
        timer.stop()
        val time = timer.elapsedMillis
        // A zero duration, such as a timer never started, is not recorded.
        if (time > 0) recordDuration(timer.name, time)
        // Reset leaves the stopwatch stopped at zero, so the next measurement must call start
        // again.
        timer.reset()
    }

    /**
     * Records an event.
     *
     * @param event Name of the event
     */
    open fun recordEvent(event: String) = recordCount(event, 1)

    /**
     * Records a count for an event - this interface is generic, but good use cases would be a
     * -1 / +1 count to indicate the start and end of an action or the number of
     * retry attempts for an action
     *
     * @param event Name of the event
     * @param count Value of the count for event
     */
    open fun recordCount(event: String, count: Int): Unit = Unit

    /**
     * Record a duration for an event in milliseconds, this can be used to indicate the time it took for
     * an event to occur
     *
     * @param event Name of the event
     * @param time Time in ms
     */
    open fun recordDuration(event: String, time: Long): Unit = Unit

    /**
     * Empty companion so extension functions can be declared on TimingReporter itself.
     */
    companion object
}

/*
 * Wraps the command in one Runnable posted on the Handler. It runs once, or, after
 * scheduleRepeating sets a period, re-posts itself on each run. cancel raises a flag that the tick
 * checks and also removes any pending post.
 */
package com.amazon.livestream.audio

import android.os.Handler
import java.util.concurrent.TimeUnit

/**
 * A command posted on a [Handler] after a delay, once or repeating, until cancelled.
 */
internal class DelayedTask(
        private val handler: Handler,
        private val command: Runnable
) : SchedulerProvider.ScheduledHandle {
    /**
     * Volatile, so a cancel from another thread is seen by the tick on the handler's thread.
     */
    @Volatile private var cancelled = false
    private var periodMillis = 0L

    private val tick = object : Runnable {
        override fun run() {
            if (cancelled) return
            // The next run is queued before this one, so a command that cancels stops it.
            if (periodMillis > 0) handler.postDelayed(this, periodMillis)
            command.run()
        }
    }

    fun schedule(delay: Long, unit: TimeUnit) {
        handler.postDelayed(tick, unit.toMillis(delay))
    }

    fun scheduleRepeating(delay: Long, period: Long, unit: TimeUnit) {
        // A period of zero or less leaves the task one-shot, as with schedule.
        periodMillis = unit.toMillis(period)
        handler.postDelayed(tick, unit.toMillis(delay))
    }

    override fun cancel() {
        cancelled = true
        handler.removeCallbacks(tick)
    }
}

/*
 * Runs delayed and repeating commands on the main thread. Each request wraps the command in a
 * DelayedTask bound to the inherited main-looper handler, and immediate work goes through the
 * inherited execute.
 */
package com.amazon.livestream.audio

import java.util.concurrent.TimeUnit

class MainThreadScheduler : MainThreadExecutor(), SchedulerProvider.Scheduler {
    override fun schedule(command: Runnable, delay: Long, unit: TimeUnit): SchedulerProvider.ScheduledHandle {
        // The task is started before it is returned, so the caller receives a handle to work that
        // is already scheduled.
        return DelayedTask(handler, command).apply {
            schedule(delay, unit)
        }
    }

    override fun scheduleAtFixedRate(command: Runnable, delay: Long, period: Long, unit: TimeUnit): SchedulerProvider.ScheduledHandle {
        return DelayedTask(handler, command).apply {
            scheduleRepeating(delay, period, unit)
        }
    }
}

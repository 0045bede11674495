/*
 * Defines the scheduling contract: a Scheduler is also an Executor for immediate work, and each
 * delayed or repeating request returns a ScheduledHandle the caller keeps in order to cancel it.
 */
package com.amazon.livestream.audio

import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Abstraction for scheduling delayed and repeating callbacks.
 */
interface SchedulerProvider {
    interface Scheduler : Executor {
        fun schedule(command: Runnable, delay: Long, unit: TimeUnit): ScheduledHandle
        fun scheduleAtFixedRate(command: Runnable, delay: Long, period: Long, unit: TimeUnit): ScheduledHandle
    }
    interface ScheduledHandle {
        fun cancel()
    }
}

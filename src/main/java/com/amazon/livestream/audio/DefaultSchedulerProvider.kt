package com.amazon.livestream.audio

/**
 * Default [SchedulerProvider] that schedules onto the main thread.
 */
class DefaultSchedulerProvider : SchedulerProvider {
    /**
     * One scheduler per provider, created eagerly and returned on every call.
     */
    private val scheduler = MainThreadScheduler()

    fun getScheduler(): SchedulerProvider.Scheduler = scheduler
}

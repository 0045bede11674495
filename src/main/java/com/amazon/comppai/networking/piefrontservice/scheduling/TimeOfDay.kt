package com.amazon.comppai.networking.piefrontservice.scheduling

/**
 * `TimeOfDay` just stores an hour and an associated minutes value for a single time.
 */
class TimeOfDay(
    /**
     * Hour component of the time
     */
    val hour: Int,
    /**
     * Minute component
     */
    val minute: Int
)

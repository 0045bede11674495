package com.amazon.comppai.networking.piefrontservice.scheduling

/**
 * A `DaySpan` represents the days of the week on which a Schedule turns on and off.
 */
data class DaySpan(
    /**
     * Day of week on which the schedule turns on.
     */
    val onDay: String,
    /**
     * Day of week on which the schedule turns off.
     */
    private val offDay: String
)

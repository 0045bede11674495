package com.amazon.comppai.networking.piefrontservice.scheduling

/**
 * A `Schedule` instance represents a set of rules, indicating on what days and at what
 * times the PIE will be toggled ON/OFF.
 */
class Schedule(
    val creationDate: Long,
    val daySpans: List<DaySpan>,
    val enabled: Boolean,
    val name: String,
    val offTime: TimeOfDay,
    val onTime: TimeOfDay,
    val scheduleId: String?
)

package com.amazon.comppai.networking.piefrontservice.scheduling

/**
 * A `TimeZoneInfo` instance stores the id of a time zone, its region and
 * human readable names suitable for display.
 */
class TimeZoneInfo(
    val displayName: String,
    val displaySubtext: String,
    val regionName: String,
    val zoneId: String
)

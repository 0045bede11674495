package com.amazon.comppai.networking.piefrontservice.scheduling

/**
 * Helper class to parse the time zones response.
 */
class TimeZonesResponse {
    /**
     * Null when the response holds no time zone list.
     */
    val timeZones: List<TimeZoneInfo>? = null
}

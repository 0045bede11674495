package com.amazon.comppai.networking.piefrontservice.scheduling

/**
 * Helper class to parse the create schedule response.
 */
class ScheduleIdResponse {
    /**
     * Filled from the response JSON. It stays null if the field is absent.
     */
    val scheduleId: String? = null
}

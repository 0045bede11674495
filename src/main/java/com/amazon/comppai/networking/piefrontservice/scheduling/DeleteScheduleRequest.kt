/*
 * Request body for DeleteSchedule, carrying the schedule id alongside the device identity fields
 * from DeviceIdentity.
 */
package com.amazon.comppai.networking.piefrontservice.scheduling

import com.amazon.comppai.networking.piefrontservice.model.DeviceIdentity

@Suppress("UnusedPrivateMember")
class DeleteScheduleRequest(
    private val scheduleId: String,
    dsn: String,
    deviceType: String
) : DeviceIdentity(dsn, deviceType)

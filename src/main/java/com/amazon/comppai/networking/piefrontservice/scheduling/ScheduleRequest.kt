/*
 * Request body shared by CreateSchedule and UpdateSchedule: one schedule plus the device identity
 * fields.
 */
package com.amazon.comppai.networking.piefrontservice.scheduling

import com.amazon.comppai.networking.piefrontservice.model.DeviceIdentity

@Suppress("UnusedPrivateMember")
class ScheduleRequest(private val schedule: Schedule, dsn: String, deviceType: String) : DeviceIdentity(dsn, deviceType)

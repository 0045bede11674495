/*
 * Request body for CreateSchedulingPreferences: the given preferences plus the device's dsn and
 * deviceType passed up to DeviceIdentity.
 */
package com.amazon.comppai.networking.piefrontservice.scheduling

import com.amazon.comppai.networking.piefrontservice.model.DeviceIdentity

@Suppress("UnusedPrivateMember")
class CreateSchedulingPreferencesRequest(
    private val schedulingPreferences: SchedulingPreferences,
    dsn: String,
    deviceType: String
) : DeviceIdentity(dsn, deviceType)

/*
 * PATCH body for UpdateSchedulingPreferences: a list of preference patch operations together with
 * the device's dsn and deviceType from DeviceIdentity.
 */
package com.amazon.comppai.networking.piefrontservice.scheduling

import com.amazon.comppai.networking.piefrontservice.model.DeviceIdentity

@Suppress("UnusedPrivateMember")
class UpdateSchedulingPreferencesRequest(
    private val schedulingPreferencesPatchOperations: List<SchedulingPreferencesPatchOperation>,
    dsn: String,
    deviceType: String
) : DeviceIdentity(dsn, deviceType)

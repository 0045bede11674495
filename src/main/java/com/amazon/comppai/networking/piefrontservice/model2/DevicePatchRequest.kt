package com.amazon.comppai.networking.piefrontservice.model2

import com.amazon.comppai.networking.piefrontservice.model.DeviceIdentity

/** Device update patch request describing a [DeviceSettings] change */
class DevicePatchRequest(
    private val patchOperationList: List<DeviceSettingsPatch>,
    dsn: String,
    deviceType: String
) : DeviceIdentity(dsn, deviceType)

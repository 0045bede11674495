package com.amazon.comppai.networking.piefrontservice.model2

/**
 * Class used to represent a PATCH op, where the value is a [DeviceSettings] section.
 */
class DeviceSettingsPatch(
    private val value: DeviceSettings,
    operation: String,
    path: String
) : PatchOperation(operation, path)

package com.amazon.comppai.networking.piefrontservice.model

import com.amazon.comppai.networking.piefrontservice.model2.PatchOperation

/**
 * Patch operation whose value carries the notification settings to apply.
 */
internal class NotificationSettingsPatchOperation(
        var value: NotificationSettings? = null,
        operation: String = "REPLACE", path: String = ""): PatchOperation(operation, path)

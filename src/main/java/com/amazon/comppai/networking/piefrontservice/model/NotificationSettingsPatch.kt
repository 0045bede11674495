package com.amazon.comppai.networking.piefrontservice.model

/**
 * Request body for patching the Alexa notification settings.
 */
internal class NotificationSettingsPatch(private val patchOperationList: MutableList<NotificationSettingsPatchOperation>)

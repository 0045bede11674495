package com.amazon.comppai.networking.piefrontservice.model

/**
 *  Schema for [NotificationSettingsPatchOperation] value.
 */
internal class NotificationSettings(
        private val audioAnomalyNotificationsEnabled: NotificationToggle? = null,
        private val babyCryNotificationsEnabled: NotificationToggle? = null,
        private val dogBarkNotificationsEnabled: NotificationToggle? = null,
        private val glassBreakNotificationsEnabled: NotificationToggle? = null,
        var humanNotificationsEnabled: NotificationToggle? = null,
        var motionNotificationsEnabled: NotificationToggle? = null,
        var notificationFrequency: NotificationFrequencySetting? = null,
        var notificationsEnabled: NotificationToggle? = null,
        private val petNotificationsEnabled: NotificationToggle? = null,
        private val smokeAlarmNotificationsEnabled: NotificationToggle? = null
)

/*
 * Frequency value for one device, named by the inherited dsn and type.
 */
package com.amazon.comppai.networking.piefrontservice.model

internal class NotificationFrequencySetting(
        private val notificationFrequency: Long,
        dsn: String,
        deviceType: String) : DeviceIdentity(dsn, deviceType)

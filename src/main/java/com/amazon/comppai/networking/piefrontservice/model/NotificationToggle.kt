/*
 * On/off flag for one device; notificationEnabled may be null.
 */
package com.amazon.comppai.networking.piefrontservice.model

internal open class NotificationToggle(
        private val notificationEnabled: Boolean?,
        dsn: String,
        deviceType: String) : DeviceIdentity(dsn, deviceType)

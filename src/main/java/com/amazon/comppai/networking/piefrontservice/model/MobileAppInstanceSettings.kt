/*
 * Settings body for registering or patching a mobile app instance, sent inside
 * MobileAppInstanceRequest and as the value of MobileAppInstancePatchOperation.
 */
package com.amazon.comppai.networking.piefrontservice.model

/**
 * Every parameter defaults to null, so a caller can build a body holding only the fields it sets.
 * The var fields can be filled after construction, while the private vals are fixed when the
 * object is created.
 */
internal class MobileAppInstanceSettings
(
        private val androidHighAccuracyModeEnabled: Boolean? = null,

        var appVersion: String? = null,

        var audioAnomalyNotificationsEnabled: NotificationToggle? = null,

        var babyCryNotificationsEnabled: NotificationToggle? = null,

        private val backgroundRefreshEnabled: Boolean? = null,

        private val cellularDataEnabled: Boolean? = null,

        private val deviceSetting: DeviceIdentity? = null,

        var dogBarkNotificationsEnabled: NotificationToggle? = null,

        var friendlyMobileDeviceName: String? = null,

        var geofenceForPrivacyModeEnabled: PrivacyModeGeofence? = null,

        var glassBreakNotificationsEnabled: NotificationToggle? = null,

        var humanNotificationsEnabled: NotificationToggle? = null,

        private val locationServicesEnabled: Boolean? = null,

        var motionNotificationsEnabled: NotificationToggle? = null,

        var notificationFrequency: NotificationFrequencySetting? = null,

        var notificationsEnabled: NotificationToggle? = null,

        var petNotificationsEnabled: NotificationToggle? = null,

        var pushPlatform: String? = null,

        var smokeAlarmNotificationsEnabled: NotificationToggle? = null,

        var token: String? = null,

        private val wifiEnabled: Boolean? = null)

/*
 * One stored set of notification flags, used as the value type of the preference maps in
 * AlexaAccount and MobileAppInstance.
 */
package com.amazon.comppai.networking.piefrontservice.model

internal class NotificationPreference {
    val notificationsEnabled = false

    val motionNotificationsEnabled = false

    val humanNotificationsEnabled = false

    /**
     * The flags from here on are nullable Booleans, unlike the three above, so an absent value is
     * kept apart from false.
     */
    val audioAnomalyNotificationsEnabled: Boolean? = null

    val babyCryNotificationsEnabled: Boolean? = null

    val dogBarkNotificationsEnabled: Boolean? = null

    val glassBreakNotificationsEnabled: Boolean? = null

    val petNotificationsEnabled: Boolean? = null

    val smokeAlarmNotificationsEnabled: Boolean? = null

    private val geofenceActiveForNotifications: Boolean  = false

    val geofenceForPrivacyModeEnabled: Boolean = false

    private val geofenceForNotificationEnabled: Boolean = false

    val notificationFrequency: Long = 0
}

/*
 * Describes one registered mobile app instance as the service returns it, inside
 * MobileAppInstanceResponse and MobileAppInstancesResponse.
 */
package com.amazon.comppai.networking.piefrontservice.model

internal class MobileAppInstance {
    val instanceId: String? = null

    val friendlyMobileDeviceName: String? = null

    /**
     * Private fields have no getters, so only the serialized form carries them.
     */
    private val customerId: String? = null

    val token: String? = null

    private val snsEndpoint: String? = null

    val pushPlatform: String? = null

    private val appVersion: String? = null

    private val wifiEnabled = false

    private val cellularDataEnabled = false

    private val backgroundRefreshEnabled = false

    private val androidHighAccuracyModeEnabled = false

    private val locationServicesEnabled = false

    private val userSignedIn = false

    /**
     * Same map shape as the preferences in AlexaAccount.
     */
    val notificationPreferenceMap: Map<String, NotificationPreference>? = null

    private val creationDate: Long = 0

    private val lastModificationDate: Long = 0
}

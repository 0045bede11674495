/*
 * Read-only status fields for one device, added to the inherited DeviceSettings; each defaults to
 * null, except creationDate, which defaults to 0.
 */
package com.amazon.comppai.networking.piefrontservice.model2

class Device: DeviceSettings() {
    val dsn: String? = null
    val primary: Boolean? = null
    val deviceSoftwareVersion: String? = null
    val deviceType: String? = null
    val creationDate: Long = 0
    val deviceOnlineState: String? = null
    val currentState: DeviceState? = null
    val whitelistFlags: List<String>? = null
    val networkStrengthRSSIGrade: Int? = null
    val featureFlags: Long? = null
}

/*
 * Open base class for editable device settings, extended by Device and used as the value of a
 * DeviceSettingsPatch. Every parameter defaults to null, so an instance can carry just the fields
 * that were set. motionClipOverrideEnabled is private and has no public accessor.
 */
package com.amazon.comppai.networking.piefrontservice.model2

open class DeviceSettings(
    var addedInCosmosApp: Boolean? = null,
    var addedInPieApp: Boolean? = null,
    var address: String? = null,
    val appsInGeofence: List<String>? = null,
    var audioEnabled: Boolean? = null,
    var clipSettings: ClipSettings? = null,
    var familiarFacesEnabled: Boolean? = null,
    var friendlyName: String? = null,
    var infraredModeOn: Boolean? = null,
    var location: GeoLocation? = null,
    var mobileAppsUsingGeofence: Boolean? = null,
    private var motionClipOverrideEnabled: Boolean? = null,
    var motionSensitivity: Int? = null,
    var motionZones: List<MotionZone>? = null,
    var privacyModeEnabled: Boolean? = null,
    var privacyModeReason: String? = null,
    var viewRotationDegrees: Int? = null,
    var wifiName: String? = null
)

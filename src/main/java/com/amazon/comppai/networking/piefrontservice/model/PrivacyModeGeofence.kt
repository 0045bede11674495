package com.amazon.comppai.networking.piefrontservice.model

/**
 * At this time all we care about is
 * a. if privacy mode for a camera is controlled by geofence and
 * b. if the geofence is inside or not
 */
internal class PrivacyModeGeofence(
        private val geofenceForPrivacyModeEnabled: Boolean,

        private val insideGeofence: Boolean,

        _dsn: String,
        _deviceType: String) : DeviceIdentity(_dsn, _deviceType)

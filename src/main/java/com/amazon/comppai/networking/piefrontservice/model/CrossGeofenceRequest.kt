/*
 * Body posted to users/crossGeofence: the app instance, whether it is entering, and the cameras.
 */
package com.amazon.comppai.networking.piefrontservice.model

internal class CrossGeofenceRequest(
        private val instanceId: String,

        private val enteringGeofence: Boolean,

        private val camerasInGeofence: List<DeviceIdentity>)

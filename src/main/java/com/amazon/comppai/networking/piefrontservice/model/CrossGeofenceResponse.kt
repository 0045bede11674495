/*
 * Result of a geofence crossing; only devicesInfo is readable, the app info stays private.
 */
package com.amazon.comppai.networking.piefrontservice.model

import com.amazon.comppai.networking.piefrontservice.model2.Device

internal class CrossGeofenceResponse {
    private val mobileAppInfo: MobileAppInstance? = null

    val devicesInfo: List<Device>? = null
}

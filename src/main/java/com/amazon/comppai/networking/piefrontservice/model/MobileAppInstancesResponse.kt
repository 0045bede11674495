/*
 * Result of postGeofenceInfo: the app instances and a single Device record.
 */
package com.amazon.comppai.networking.piefrontservice.model

import com.amazon.comppai.networking.piefrontservice.model2.Device

internal class MobileAppInstancesResponse {
    val appInstances: List<MobileAppInstance>? = null

    val deviceInfo: Device? = null
}

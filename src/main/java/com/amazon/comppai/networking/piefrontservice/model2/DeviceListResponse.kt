/*
 * Holds the device list result; devices defaults to null.
 */
package com.amazon.comppai.networking.piefrontservice.model2

class DeviceListResponse {
    val devices: List<Device>? = null
}

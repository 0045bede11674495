/*
 * Holds a single-device result; device defaults to null.
 */
package com.amazon.comppai.networking.piefrontservice.model2

class DeviceResponse {
    val device: Device? = null
}

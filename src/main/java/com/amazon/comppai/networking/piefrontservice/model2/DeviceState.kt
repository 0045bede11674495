/*
 * Holds device state; updateProgress defaults to 0 and the text fields default to null.
 */
package com.amazon.comppai.networking.piefrontservice.model2

class DeviceState {
    val updateProgress: Int = 0
    val currentStateName: String? = null
    val failureReason: String? = null
}

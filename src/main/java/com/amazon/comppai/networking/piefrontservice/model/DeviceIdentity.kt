/*
 * Identifies a device by dsn and type; it is the base of the per-device setting bodies.
 */
package com.amazon.comppai.networking.piefrontservice.model

open class DeviceIdentity(
        val dsn: String,

        val deviceType: String)

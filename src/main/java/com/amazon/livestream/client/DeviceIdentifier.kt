package com.amazon.livestream.client

/**
 * Identifier for a device.
 */
data class DeviceIdentifier(
    /**
     * Serial number of the device.
     */
    val serialNumber: String,

    /**
     * Device type.
     */
    val type: String
) {
    val serialSuffix = serialNumber.takeLast(3)
    private val typeSuffix = type.takeLast(3)
    val identifier = "${serialSuffix}_$typeSuffix"
}

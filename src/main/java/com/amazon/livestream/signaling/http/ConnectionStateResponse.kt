package com.amazon.livestream.signaling.http

internal class ConnectionStateResponse(
    private val deviceRequestResponseMessage: String,
    val retryableError: Boolean
) {
    /**
     * Parse the response message into an enum. Returns null if it does not match any value.
     */
    fun parseStatus() = DeviceResponseStatus.values().associateBy(
        DeviceResponseStatus::value
    )[deviceRequestResponseMessage]

    /**
     * value holds the exact wire string; OFFLINE uses "DEVICE_OFFLINE", without the RESPONSE part
     * the others carry.
     */
    enum class DeviceResponseStatus(val value: String) {
        SUCCESS("DEVICE_RESPONSE_SUCCESS"),
        PENDING("DEVICE_RESPONSE_PENDING"),
        OFFLINE("DEVICE_OFFLINE"),
        MESSAGE_DELIVERY_FAILED("DEVICE_MESSAGE_DELIVERY_FAILED"),
        TIMEOUT("DEVICE_RESPONSE_TIMEOUT"),
        PRIVACY_MODE("DEVICE_RESPONSE_PRIVACY_MODE"),
        UNKNOWN_ERROR("DEVICE_RESPONSE_UNKNOWN_ERROR")

    }
}

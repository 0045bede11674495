/*
 * Device connection states, as this signaling client reports them to callers.
 */
package com.amazon.livestream.signaling

enum class ConnectionState {
    CONNECTED,
    CONNECTING,
    DISCONNECTED,
    DEVICE_OFFLINE,
    PRIVACY_MODE,
    TIMEOUT,
    UNKNOWN_ERROR
}

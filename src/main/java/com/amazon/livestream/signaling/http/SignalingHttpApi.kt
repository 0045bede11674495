/*
 * Transport for the three signaling calls. Each reports through its callback instead of a return
 * value, with failures as SignalingException, and the other two calls need connect's requestToken.
 */
package com.amazon.livestream.signaling.http

import com.amazon.livestream.audio.Callback
import com.amazon.livestream.signaling.SignalingClient

internal interface SignalingHttpApi {
    fun connect(
        request: ConnectRequest,
        callback: Callback<ConnectResponse, in SignalingClient.SignalingException>
    )

    fun disconnect(
        request: DisconnectRequest,
        callback: Callback<Unit, in SignalingClient.SignalingException>
    )

    fun fetchConnectionState(
        request: ConnectionStateRequest,
        callback: Callback<ConnectionStateResponse, in SignalingClient.SignalingException>
    )
}

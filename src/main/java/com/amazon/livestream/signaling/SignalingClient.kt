/*
 * Contract for the signaling client, where every operation reports its result asynchronously
 * through a Callback. Failures arrive as SignalingException.
 */
package com.amazon.livestream.signaling

import com.amazon.livestream.audio.Callback
import com.amazon.livestream.sdp.PeerConnection2
import java.io.IOException

interface SignalingClient {
    companion object

    fun isConnected(): Boolean

    fun sendOffer(sdpOffer: String,
                  callback: Callback<PeerConnection2.SessionDescription2, in SignalingException>)

    /**
     * The pair holds the mapped device state and the backend's retryableError flag.
     */
    fun fetchConnectionState(
        callback: Callback<Pair<ConnectionState, Boolean>, in SignalingException>
    )

    fun disconnect(callback: Callback<Unit, in SignalingException>)

    /**
     * Carries a retryable flag and an optional HTTP status code; when statusCode is null,
     * DefaultSignalingClient records -1.
     */
    class SignalingException(val retryable: Boolean,
                             message: String,
                             val statusCode: Int? = null,
                             cause: Throwable? = null): IOException(message, cause)
}

/*
 * Implements the signaling client on top of SignalingHttpApi. sendOffer sends a connect request
 * that carries the SDP offer, and it turns the returned answer into an ANSWER session description.
 * The ConnectResponse from that call is stored, and its requestToken is what disconnect and
 * fetchConnectionState send. Before a successful offer, or after disconnect, both of those answer
 * locally without any request. Every HTTP callback is wrapped in ExecutorCallback with the given
 * executor, and all log lines carry a per-device tag. The connect and state calls are timed with
 * the metrics reporter.
 */
package com.amazon.livestream.signaling

import com.amazon.livestream.audio.Callback
import com.amazon.livestream.audio.ExecutorCallback
import com.amazon.livestream.audio.isNetworkError
import com.amazon.livestream.client.ClientConfig
import com.amazon.livestream.client.DeviceIdentifier
import com.amazon.livestream.metrics.Stopwatch
import com.amazon.livestream.logging.LogRedactor
import com.amazon.livestream.sdp.PeerConnection2
import com.amazon.livestream.signaling.SignalingClient.SignalingException
import com.amazon.livestream.signaling.http.ConnectRequest
import com.amazon.livestream.signaling.http.ConnectResponse
import com.amazon.livestream.signaling.http.ConnectionStateRequest
import com.amazon.livestream.signaling.http.ConnectionStateResponse
import com.amazon.livestream.signaling.http.DisconnectRequest
import com.amazon.livestream.signaling.http.SignalingHttpApi
import java.util.concurrent.Executor

/*
 * Default implementation based on the backend Connect/Disconnect API
 */
internal class DefaultSignalingClient(config: ClientConfig,
                             private val deviceIdentifier: DeviceIdentifier,
                             private val httpClient: SignalingHttpApi,
                             private val executor: Executor): SignalingClient {
    /**
     * Adding the device identifier to the tag keeps log lines from different devices apart.
     */
    private val tag = "SignalingClient_${deviceIdentifier.identifier}"
    private val logger = config.logger
    private val metrics = config.metricsReporter

    private val connected = true
    /**
     * Set by a successful connect and cleared by disconnect; its requestToken is the only thing
     * that lets disconnect and fetchConnectionState reach the backend.
     */
    private var connectResponse: ConnectResponse? = null

    override fun isConnected(): Boolean {
        return connected
    }

    override fun sendOffer(sdpOffer: String, callback: Callback<PeerConnection2.SessionDescription2, in SignalingClient.SignalingException>) {
        log("Sending offer")
        val request = ConnectRequest(deviceIdentifier.serialNumber, deviceIdentifier.type, sdpOffer, 1)
        // The timer starts before the request; it is reported only on success and reset on error,
        // so this metric covers successful round trips only.
        val stopwatch = metrics.createTimer("ConnectClientSuccessResponseTime", true)

        httpClient.connect(
            request,
            ExecutorCallback(
                executor,
                object : Callback<ConnectResponse, SignalingException> {
                    override fun onSuccess(result: ConnectResponse) {
                        metrics.report(stopwatch)
                        log("Received offer answer")
                        // Kept so that later disconnect and state calls can send its requestToken;
                        // a second successful offer overwrites the earlier response.
                        connectResponse = result

                        callback.onSuccess(
                            PeerConnection2.SessionDescription2(
                                PeerConnection2.SdpType.ANSWER,
                                result.sdpAnswer
                            )
                        )
                    }

                    override fun onError(error: SignalingException) {
                        // A failure that carries no HTTP status is logged and counted with code
                        // -1.
                        val statusCode = error.statusCode ?: -1
                        logError("Failed to send an offer, statusCode: $statusCode", error)
                        stopwatch.reset()

                        // Network errors are left out of the failure metrics; they still reach the
                        // caller through onError below.
                        if (!error.isNetworkError()) {
                            metrics.recordEvent("ConnectClientFailed")
                            metrics.recordCount("ConnectClientFailedErrorCode", statusCode)
                        }

                        callback.onError(error)
                    }
                }
            )
        )
    }

    override fun disconnect(callback: Callback<Unit, in SignalingException>) {
        // Without a stored token there is no session to end, so the else branch reports success
        // without sending a request.
        val requestToken = connectResponse?.requestToken
        if (requestToken != null) {
            log("Disconnecting client")
            val request = DisconnectRequest(requestToken)
            // The response is cleared before the request is sent, so the token is gone even if the
            // disconnect call then fails, and a repeat call succeeds locally without reaching the
            // backend.
            connectResponse = null

            httpClient.disconnect(
                request,
                ExecutorCallback(
                    executor,
                    object : Callback<Unit, SignalingException> {
                        override fun onSuccess(result: Unit) {
                            log("Disconnected client successfully")
                            callback.onSuccess(Unit)
                        }

                        override fun onError(error: SignalingException) {
                            logError("Failed to disconnect client", error)
                            callback.onError(error)
                        }
                    }
                )
            )
        } else {
            callback.onSuccess(Unit)
        }
    }

    override fun fetchConnectionState(
        callback: Callback<Pair<ConnectionState, Boolean>, in SignalingClient.SignalingException>
    ) {
        val requestToken = connectResponse?.requestToken
        if (requestToken != null) {
            log("Requesting connection state")
            val requestBody = ConnectionStateRequest(requestToken)
            // Timed like sendOffer: reported on a successful response and reset on error.
            val stopwatch = metrics.createTimer("TimeToGetSessionRetryStatus", true)

            httpClient.fetchConnectionState(
                requestBody,
                ExecutorCallback<ConnectionStateResponse, SignalingException>(
                    executor, ConnectionStateCallback(stopwatch, this, callback)
                )
            )
        } else {
            // Without a token the state is reported as DISCONNECTED with retryableError set to true;
            // callers see this pair instead of an error.
            callback.onSuccess(Pair(ConnectionState.DISCONNECTED, true))
        }
    }

    /**
     * Maps the backend's device status onto ConnectionState and passes it on with the
     * retryableError flag. For example, a message of DEVICE_RESPONSE_PENDING parses to PENDING and
     * is delivered as (CONNECTING, retryableError).
     */
    private class ConnectionStateCallback(
        val stopwatch: Stopwatch,
        val client: DefaultSignalingClient,
        val callback: Callback<Pair<ConnectionState, Boolean>, in SignalingClient.SignalingException>
    ): Callback<ConnectionStateResponse, SignalingClient.SignalingException> {

        override fun onSuccess(result: ConnectionStateResponse) {
            client.metrics.report(stopwatch)
            client.log("Received connection state")
            // parseStatus returns null for any message that matches no known value; that case
            // falls into UNKNOWN_ERROR below, so an unexpected message still arrives through
            // onSuccess rather than onError.
            val responseStatus = result.parseStatus()
            val connectionState = when(responseStatus) {
                ConnectionStateResponse.DeviceResponseStatus.SUCCESS -> ConnectionState.CONNECTED
                ConnectionStateResponse.DeviceResponseStatus.PENDING -> ConnectionState.CONNECTING
                ConnectionStateResponse.DeviceResponseStatus.PRIVACY_MODE -> ConnectionState.PRIVACY_MODE
                ConnectionStateResponse.DeviceResponseStatus.OFFLINE -> ConnectionState.DEVICE_OFFLINE
                // Both a delivery failure and a device timeout are reported as TIMEOUT, so callers
                // cannot tell them apart from the state alone.
                ConnectionStateResponse.DeviceResponseStatus.MESSAGE_DELIVERY_FAILED,
                ConnectionStateResponse.DeviceResponseStatus.TIMEOUT -> ConnectionState.TIMEOUT
                ConnectionStateResponse.DeviceResponseStatus.UNKNOWN_ERROR,
                null -> ConnectionState.UNKNOWN_ERROR
            }
            callback.onSuccess(Pair(connectionState, result.retryableError))
        }

        override fun onError(error: SignalingClient.SignalingException) {
            client.logError("Failed to get connection state", error)
            stopwatch.reset()
            callback.onError(error)
        }
    }

    /**
     * No call in this class passes a level, so these messages all go out at VERBOSE; errors go
     * through logError at ERROR.
     */
    private fun log(message: String, level: LogRedactor.LogLevel = LogRedactor.LogLevel.VERBOSE) {
        logger.log(level, tag, message)
    }

    private fun logError(message: String, cause: Throwable) {
        logger.log(LogRedactor.LogLevel.ERROR, tag, message, cause)
    }
}

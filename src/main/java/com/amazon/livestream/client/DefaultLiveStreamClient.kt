/*
 * Runs a live stream session for one device through the states DISCONNECTED, CONNECTING, BUFFERING
 * and STREAMING by coordinating three collaborators. The peer connection produces a local session
 * description, the signaling client trades it for a remote one, and the frame renderer reports the
 * first frame and any stalls. Signaling and renderer callbacks are wrapped with the shared
 * executor, and each callback rechecks `state` because the session may have moved on before it
 * arrives. Every failure goes through `scheduleRetry`, which either tears down and restarts the
 * attempt with the same capabilities or ends the session with `disconnect` followed by `onError`.
 * A 10-second timer, armed once the remote description arrives, asks signaling for its state if
 * streaming has not begun by then.
 */
package com.amazon.livestream.client

import android.graphics.SurfaceTexture
import com.amazon.livestream.audio.Callback
import com.amazon.livestream.audio.ExecutorCallback
import com.amazon.livestream.audio.Readiness
import com.amazon.livestream.audio.SchedulerProvider
import com.amazon.livestream.audio.isClientsLimitExceeded
import com.amazon.livestream.audio.isDeviceOffline
import com.amazon.livestream.audio.isInvalidInput
import com.amazon.livestream.audio.isPrivacyMode
import com.amazon.livestream.logging.LogRedactor
import com.amazon.livestream.logging.LogRedactor.LogLevel
import com.amazon.livestream.metrics.Stopwatch
import com.amazon.livestream.metrics.TimingReporter
import com.amazon.livestream.sdp.PeerConnection2 as PeerConnection
import com.amazon.livestream.signaling.ConnectionState
import com.amazon.livestream.signaling.SignalingClient
import com.amazon.livestream.renderer.ExecutorFrameListener
import com.amazon.livestream.renderer.FrameRenderer
import java.util.concurrent.TimeUnit

/**
 * Default [LiveStreamClient] implementation.
 */
internal class DefaultLiveStreamClient(
    private val config: ClientConfig,
    deviceIdentifier: DeviceIdentifier,
    private val deviceCapabilities: LiveStreamClient.DeviceCapabilities,
    private val signalingClient: SignalingClient,
    private val mediaClient: PeerConnection,
    private val networkUtils: Readiness,
    private val executor: SchedulerProvider.Scheduler
) : LiveStreamClient {

    companion object {}

    private val logTag: String = "LiveStreamClient_${deviceIdentifier.identifier}"
    private val logger: LogRedactor = config.logger
    private val metrics: TimingReporter = config.metricsReporter
    private val videoRenderer: FrameRenderer = mediaClient.getStatsCollector()
    /**
     * Built once so the same instance can be added to and removed from the renderer across
     * attempts.
     */
    private val rendererListener: FrameRenderer.FrameListener = createRendererListener()
    /**
     * The pending 10-second connection check, or null when none is armed; `cancelConnectionCheck`
     * clears it.
     */
    private var connectionCheckTimer: SchedulerProvider.ScheduledHandle? = null
    /**
     * Replaced by `startConnection` and reused by `scheduleRetry`, so every retry asks for the
     * same media as the first attempt.
     */
    private var sessionCapabilities: LiveStreamClient.SessionCapabilities =
        LiveStreamClient.SessionCapabilities(true, true, true)
    /**
     * A `connectionLimit` of -1 disables the retry cap; any other value is the number of retries
     * allowed per session.
     */
    private val unlimitedRetries = config.connectionLimit == -1
    /**
     * Counts the retries in the current session. It survives retries and is cleared only by
     * `resetSessionState` on disconnect.
     */
    private var retryCount = 0
    /**
     * Keeps the first-frame metrics to one report per session, even if streaming stalls and later
     * resumes.
     */
    private var firstFrameRendered = false
    private val streamLengthMetric: Stopwatch = metrics.createTimer("LiveViewStreamLength")
    private val timeToFirstFrameMetric: Stopwatch = metrics.createTimer("LiveViewTimeToFirstFrame")
    /**
     * Set only through `setListener`; the state setter, `scheduleRetry` and `failConnection` all
     * read it.
     */
    var stateListener: LiveStreamClient.LiveStreamListener? = null
        private set
    /**
     * Null means no playback setting is waiting to be restored.
     */
    private var savedVideoEnabled: Boolean? = null

    override val connectionState: LiveStreamClient.ConnectionState
        get() = state

    override val isStreaming: Boolean
        get() = state == LiveStreamClient.ConnectionState.STREAMING

    var state: LiveStreamClient.ConnectionState = LiveStreamClient.ConnectionState.DISCONNECTED
        /**
         * Assigning the current value does nothing, so the log, the stream-length timer and the
         * listener react only to real transitions.
         */
        private set(value) {
            if (field != value) {
                log("LiveStreamClient state changed: $field->$value", LogLevel.INFO)
                // The stream-length timer starts on entering STREAMING and stops on leaving it,
                // for example on STREAMING to BUFFERING when frames stall.
                if (value == LiveStreamClient.ConnectionState.STREAMING) {
                    streamLengthMetric.start()
                } else if (field == LiveStreamClient.ConnectionState.STREAMING) {
                    // If transitioning from STREAMING -> other state stop the stream length timer
                    streamLengthMetric.stop()
                }
                // The field is stored before the listener is called, so a listener that reads
                // `state` or `isStreaming` sees the new value.
                field = value
                stateListener?.onStateChanged(value)
            }
        }

    override var isAudioPlaybackOn: Boolean
        get() = mediaClient.isVideoEnabled()
        set(value) { mediaClient.setVideoEnabled(value) }

    override var isVideoRenderingOn: Boolean
        get() = mediaClient.isAudioEnabled()
        set(value) { mediaClient.setAudioEnabled(value) }

    override var isAudioRecordingOn: Boolean
        get() = mediaClient.isMuted()
        set(value) {
            // Save playback state if the device can't play back and record at once
            if (!deviceCapabilities.enabled) {
                // Devices without full duplex have playback turned off while recording. The prior
                // value is stored so stopping recording can restore it.
                if (value) {
                    savedVideoEnabled = isAudioPlaybackOn
                    isAudioPlaybackOn = false
                } else {
                    // If recording stops without a prior start, savedVideoEnabled is null and the
                    // current playback setting is kept.
                    isAudioPlaybackOn = savedVideoEnabled ?: isAudioPlaybackOn
                    savedVideoEnabled = null
                }
            }

            // Muting is forwarded on every assignment, whatever the device's duplex capability.
            mediaClient.setMuted(value)
        }

    /**
     * Registered in `init`, after all property initializers, so media callbacks never see
     * uninitialized fields.
     */
    init {
        mediaClient.addListener(createMediaClientListener())
    }

    override fun setListener(listener: LiveStreamClient.LiveStreamListener?) {
        stateListener = listener
    }

    /**
     * Acts as the connect entry point and is ignored unless the client is DISCONNECTED. The
     * time-to-first-frame timer starts here only, not on retries, so time spent retrying counts
     * toward it.
     */
    override fun setSessionCapabilities(sessionCapabilities: LiveStreamClient.SessionCapabilities) {
        if (state != LiveStreamClient.ConnectionState.DISCONNECTED) {
            log(
                "Connect called when connection is already in progress: $state",
                LogLevel.VERBOSE
            )
            return
        }

        timeToFirstFrameMetric.start()
        startConnection(sessionCapabilities)
    }

    /**
     * Tears down the media and signaling connections, then clears the session fields, and sets
     * DISCONNECTED last. The listener is therefore notified only after cleanup. It is a no-op when
     * already disconnected, which makes the call from `failConnection` harmless in that state.
     */
    override fun disconnect() {
        if (state == LiveStreamClient.ConnectionState.DISCONNECTED) {
            log("Client is already disconnected", LogLevel.VERBOSE)
            return
        }

        log("Disconnecting live stream client")
        resetConnectionTimers()
        resetSessionState()
        state = LiveStreamClient.ConnectionState.DISCONNECTED
        log("Disconnected live stream client", LogLevel.INFO)
    }

    /**
     * The nullable texture is passed to the renderer unchanged.
     */
    override fun setSurfaceTexture(texture: SurfaceTexture?) = videoRenderer.attachSurface(texture)

    /**
     * Entering CONNECTING before `setMode` matters because the media client's later
     * `onSessionDescription` is accepted only in CONNECTING. The renderer listener is attached
     * only when video is requested, since frame events drive the move to STREAMING.
     */
    private fun startConnection(sessionCapabilities: LiveStreamClient.SessionCapabilities) {
        log(
            "Connecting to live stream using session capabilities:$sessionCapabilities",
            LogLevel.INFO
        )

        this.sessionCapabilities = sessionCapabilities
        state = LiveStreamClient.ConnectionState.CONNECTING

        if (this.sessionCapabilities.receiveVideo) {
            videoRenderer.addListener(rendererListener)
        }

        mediaClient.setMode(sessionCapabilities)
    }

    /**
     * Shared by `disconnect` and by each retry. It stops the check timer, drops the signaling
     * session and closes the media client.
     */
    private fun resetConnectionTimers() {
        cancelConnectionCheck()
        cancelSignalingDisconnect()
        mediaClient.close()
    }

    /**
     * Called only from `disconnect`, so `retryCount` and `firstFrameRendered` persist across
     * retries within one session.
     */
    private fun resetSessionState() {
        firstFrameRendered = false
        retryCount = 0
        savedVideoEnabled = null
        videoRenderer.removeListener(rendererListener)
        metrics.report(streamLengthMetric)
        timeToFirstFrameMetric.reset()
    }

    /**
     * Disconnects the signaling client on a best effort basis and does not propagate errors or set
     * client state; these operations are handled by higher level logic in [disconnect].
     */
    private fun cancelSignalingDisconnect() {
        // When the result arrives, a state other than DISCONNECTED means a retry has already
        // started a new attempt. The result then belongs to the earlier attempt and is only logged
        // verbosely.
        signalingClient.disconnect(ExecutorCallback(executor, object : Callback<Unit, SignalingClient.SignalingException> {
            override fun onSuccess(result: Unit) {
                if (state != LiveStreamClient.ConnectionState.DISCONNECTED) {
                    log("Successfully disconnected signaling client for a previous connection attempt", LogLevel.VERBOSE)
                } else {
                    log("Successfully disconnected signaling client", LogLevel.VERBOSE)
                }
            }

            override fun onError(error: SignalingClient.SignalingException) {
                if (state != LiveStreamClient.ConnectionState.DISCONNECTED) {
                    log("Received error for disconnecting signaling client for a previous connection attempt", LogLevel.VERBOSE)
                } else {
                    logError("Failed to disconnect signaling client", error)
                }
            }
        }))
    }

    /**
     * Sends the local description as an offer. A reply that arrives outside CONNECTING is dropped,
     * which covers a disconnect or a retry that happened while the request was in flight.
     */
    private fun sendLocalDescription(description: PeerConnection.SessionDescription2) {
        signalingClient.sendOffer(
            description.description,
            ExecutorCallback(
                executor,
                object : Callback<PeerConnection.SessionDescription2, SignalingClient.SignalingException> {
                    override fun onSuccess(result: PeerConnection.SessionDescription2) {
                        if (state != LiveStreamClient.ConnectionState.CONNECTING) {
                            logWarning("Received remote session description in unexpected state: $state")
                            return
                        }

                        log("Received remote session description successfully")
                        log("Remote SDP: ${logger.redactAll(result.description).trim()}", LogLevel.VERBOSE)

                        // The description returned by signaling is handed to the media client,
                        // which then brings up the media connection.
                        mediaClient.setLocalDescription(result)
                        // The immediate check runs with `retryOnFailure` false. A recoverable
                        // state just continues, and only privacy mode, offline or an unrecoverable
                        // state ends the attempt.
                        checkConnectionState(false)
                        // Arms the timed check that runs with `retryOnFailure` true if streaming
                        // has not started within 10 seconds.
                        scheduleConnectionCheck()
                    }

                    override fun onError(error: SignalingClient.SignalingException) {
                        if (state != LiveStreamClient.ConnectionState.CONNECTING) {
                            logWarning("Received error for remote session description in unexpected state: $state")
                            return
                        }

                        scheduleRetry(
                            "Failed to get remote session description",
                            mapSignalingError(error)
                        )
                    }
                })
        )
    }

    /**
     * The first matching branch wins. For example, an error that is both clients-limit and
     * retryable maps to MAX_CONNECTION_LIMIT_REACHED, which is never retried. Invalid input is
     * reported as DEVICE_OFFLINE.
     */
    private fun mapSignalingError(error: SignalingClient.SignalingException): LiveStreamClient.ErrorCode {
        return when {
            error.isClientsLimitExceeded() -> LiveStreamClient.ErrorCode.MAX_CONNECTION_LIMIT_REACHED
            error.isDeviceOffline() || error.isInvalidInput() -> LiveStreamClient.ErrorCode.DEVICE_OFFLINE
            error.isPrivacyMode() -> LiveStreamClient.ErrorCode.DEVICE_IN_PRIVACY_MODE
            error.retryable -> LiveStreamClient.ErrorCode.RECOVERABLE_SIGNALING_ERROR
            else -> LiveStreamClient.ErrorCode.UNRECOVERABLE_SIGNALING_ERROR
        }
    }

    private fun scheduleConnectionCheck() {
        // Cancelling first keeps at most one check pending.
        cancelConnectionCheck()

        log("Scheduling check connection state timer in 10 seconds", LogLevel.VERBOSE)
        connectionCheckTimer = executor.schedule(object : Runnable {
            override fun run() = checkConnectionState(true)
        }, 10, TimeUnit.SECONDS)
    }

    /**
     * Only DISCONNECTED and STREAMING need no further checks; CONNECTING and BUFFERING still do.
     */
    private fun isConnectionSettled(): Boolean {
        return state == LiveStreamClient.ConnectionState.DISCONNECTED || state == LiveStreamClient.ConnectionState.STREAMING
    }

    private fun checkConnectionState(retryOnFailure: Boolean) {
        if (isConnectionSettled()) {
            log(
                "No longer need to check connection state in state: $state",
                LogLevel.VERBOSE
            )
            return
        }

        // When signaling reports it is not connected, the timed check treats this as a recoverable
        // failure and retries. The immediate check just skips.
        if (!signalingClient.isConnected()) {
            if (retryOnFailure) {
                scheduleRetry(
                    "Connection was established but didn't receive video frames within 10 seconds period",
                    LiveStreamClient.ErrorCode.RECOVERABLE_SIGNALING_ERROR
                )
            } else {
                log(
                    "Skipping checking connection state because signaling client doesn't support it",
                    LogLevel.VERBOSE
                )
            }

            return
        }

        signalingClient.fetchConnectionState(ExecutorCallback(executor, object : Callback<Pair<ConnectionState, Boolean>, SignalingClient.SignalingException> {
            override fun onSuccess(result: Pair<ConnectionState, Boolean>) {
                // Rechecked because the state may have settled while the fetch was in flight.
                if (isConnectionSettled()) {
                    cancelConnectionCheck()
                    return
                }

                // Privacy mode and offline fail without retry, whoever called. A recoverable state
                // retries from the timer but passes on the immediate check, and anything else is
                // unrecoverable and fails.
                val (connectionState, isRecoverableError) = result
                log("Signaling connection state is: $connectionState and it is ${if (isRecoverableError) "" else "not"} recoverable")

                if (connectionState == ConnectionState.PRIVACY_MODE) {
                    scheduleRetry(
                        "Device is in Privacy Mode",
                        LiveStreamClient.ErrorCode.DEVICE_IN_PRIVACY_MODE
                    )
                } else if (connectionState == ConnectionState.DEVICE_OFFLINE) {
                    scheduleRetry("Device is Offline", LiveStreamClient.ErrorCode.DEVICE_OFFLINE)
                } else if (isRecoverableError && retryOnFailure) {
                    scheduleRetry(
                        "Connection was established but didn't receive video frames within 10 seconds period",
                        LiveStreamClient.ErrorCode.RECOVERABLE_SIGNALING_ERROR
                    )
                } else if (isRecoverableError) {
                    log("Checked signaling state quickly, it looks OK to continue connection")
                } else {
                    scheduleRetry(
                        "Connection attempt failed, signaling state: $connectionState",
                        LiveStreamClient.ErrorCode.UNRECOVERABLE_SIGNALING_ERROR
                    )
                }
            }

            override fun onError(error: SignalingClient.SignalingException) {
                // A settled client ignores late errors; otherwise the error is mapped exactly like
                // a failed offer.
                if (isConnectionSettled()) {
                    cancelConnectionCheck()
                    return
                }

                logError("Network call to check connection state failed", error)
                scheduleRetry("Failed to check connection state", mapSignalingError(error))
            }
        }))
    }

    private fun scheduleRetry(message: String, errorCode: LiveStreamClient.ErrorCode) {
        // Only RECOVERABLE_SIGNALING_ERROR and MEDIA_ERROR leave this null; every other code ends
        // the session at once.
        val nonRetryableReason: String? = when (errorCode) {
            LiveStreamClient.ErrorCode.DEVICE_OFFLINE ->
                "Avoiding retries because device is offline"

            LiveStreamClient.ErrorCode.DEVICE_IN_PRIVACY_MODE ->
                "Avoiding retries because device is in privacy mode"

            LiveStreamClient.ErrorCode.MAX_CONNECTION_LIMIT_REACHED ->
                "Avoiding retries because max number of concurrent connections to the streaming device has been reached"

            LiveStreamClient.ErrorCode.UNRECOVERABLE_SIGNALING_ERROR ->
                "Avoiding retries because received unrecoverable signaling error"

            LiveStreamClient.ErrorCode.VIDEO_CODEC_NOT_SUPPORTED ->
                "Avoiding retries because client doesn't support required video codec"

            LiveStreamClient.ErrorCode.AUDIO_CODEC_NOT_SUPPORTED ->
                "Avoiding retries because client doesn't support required audio codec"

            LiveStreamClient.ErrorCode.RECOVERABLE_SIGNALING_ERROR,
            LiveStreamClient.ErrorCode.MEDIA_ERROR -> null
        }

        // Checked only for retryable codes, in this order: the app's wish, network readiness, then
        // the retry cap. For example, with no network the cap is never consulted.
        val cannotRetryReason: String? = when {
            nonRetryableReason != null -> null
            stateListener?.shouldReconnect() == false ->
                "Avoiding retries because app doesn't want to connect anymore"

            !networkUtils.isReady() ->
                "Unable to retry connection because network connectivity isn't available"

            isRetryLimitReached() ->
                "Reached max number of retries for connection attempts"

            else -> null
        }

        if (nonRetryableReason != null) {
            failConnection(errorCode, message, nonRetryableReason)
            return
        }

        if (cannotRetryReason != null) {
            failConnection(errorCode, message, cannotRetryReason)
            return
        }

        // The retry tears down the current media and signaling connections before restarting.
        // State stays CONNECTING or drops back from BUFFERING via `startConnection`.
        resetConnectionTimers()
        metrics.recordEvent("LiveViewDidRetryConnection")
        retryCount++

        logError("Connection attempt failed due to: $message, error code: $errorCode")
        // With `connectionLimit` 3 the second retry logs "(2/3)"; with -1 it logs "(2/unlimited)".
        logError(
            "Attempting to reconnect (${retryCount}/${
                if (unlimitedRetries) "unlimited" else config.connectionLimit.toString()
            }) retries"
        )
        startConnection(sessionCapabilities)
    }

    /**
     * With a limit of 3, `retryCount` reaches 3 after the third retry, so the next failure ends
     * the session.
     */
    private fun isRetryLimitReached(): Boolean =
        !unlimitedRetries && retryCount >= config.connectionLimit

    private fun failConnection(
        errorCode: LiveStreamClient.ErrorCode,
        message: String,
        reason: String
    ) {
        // Calls `disconnect` before `onError`, so the listener already sees DISCONNECTED and may
        // start a new session with `setSessionCapabilities`.
        val errorMessage = "Connection attempt failed due to: $message, error code: $errorCode, $reason."
        logError(errorMessage)
        disconnect()
        stateListener?.onError(LiveStreamClient.LiveStreamException(errorCode, errorMessage))
    }

    private fun createMediaClientListener(): PeerConnection.Listener {
        return object : PeerConnection.Listener {

            /**
             * Called after `setMode` once the media client has built its description. The
             * description is forwarded to signaling only while CONNECTING.
             */
            override fun onSessionDescription(sessionDescription: PeerConnection.SessionDescription2) {
                if (state != LiveStreamClient.ConnectionState.CONNECTING) {
                    logWarning("Received local session description in unexpected state: $state")
                    return
                }

                log("Created local session description successfully")
                log("Local SDP: ${logger.redactAll(sessionDescription.description).trim()}", LogLevel.VERBOSE)
                sendLocalDescription(sessionDescription)
            }

            override fun onConnectionStateChanged(mediaClientState: PeerConnection.ConnectionState) {
                if (state == LiveStreamClient.ConnectionState.DISCONNECTED) {
                    log(
                        "MediaClient reported state change ($mediaClientState) after LiveStreamClient was disconnected",
                        LogLevel.VERBOSE
                    )
                    return
                }

                // Only the CONNECTING-to-CONNECTED media transition is acted on; every other media
                // state change is ignored here.
                if (state != LiveStreamClient.ConnectionState.CONNECTING || mediaClientState != PeerConnection.ConnectionState.CONNECTED) {
                    return
                }

                // With video, the client waits in BUFFERING for the first rendered frame. Without
                // video, there is no frame to wait for, so it streams at once.
                if (sessionCapabilities.receiveVideo) {
                    state = LiveStreamClient.ConnectionState.BUFFERING
                    log("Media connection established, buffering data")
                    return
                }

                state = LiveStreamClient.ConnectionState.STREAMING
                log("Media connection established")
            }

            override fun onError(error: PeerConnection.ErrorCode) {
                // Codec mismatches end the session without retry; every other media error is
                // mapped to the retryable MEDIA_ERROR.
                scheduleRetry("MediaClient error", when (error) {
                    PeerConnection.ErrorCode.VIDEO_CODEC_NOT_SUPPORTED ->
                        LiveStreamClient.ErrorCode.VIDEO_CODEC_NOT_SUPPORTED
                    PeerConnection.ErrorCode.AUDIO_CODEC_NOT_SUPPORTED ->
                        LiveStreamClient.ErrorCode.AUDIO_CODEC_NOT_SUPPORTED
                    else -> LiveStreamClient.ErrorCode.MEDIA_ERROR
                })
            }
        }
    }

    /**
     * The renderer callbacks are wrapped with the same executor used for the signaling callbacks.
     */
    private fun createRendererListener(): FrameRenderer.FrameListener =
        ExecutorFrameListener(executor, object : FrameRenderer.FrameListener {

            // A frame is accepted in CONNECTING as well as BUFFERING, because it can arrive before
            // the media client reports CONNECTED. It also resumes streaming after a stall.
            override fun onFirstFrameRendered() {
                if (state == LiveStreamClient.ConnectionState.STREAMING) {
                    return
                }

                if (!sessionCapabilities.receiveVideo) {
                    logWarning("onFirstFrameRendered called although receiving video is disabled")
                    return
                }

                if (state != LiveStreamClient.ConnectionState.BUFFERING && state != LiveStreamClient.ConnectionState.CONNECTING) {
                    logWarning("onFirstFrameRendered called in unexpected state: $state")
                    return
                }

                if (!firstFrameRendered) {
                    firstFrameRendered = true
                    metrics.recordEvent("LiveViewStreamStarted")
                    metrics.report(timeToFirstFrameMetric)
                    metrics.recordCount("LiveViewNumberOfRetriesToConnect", retryCount)
                }

                // Streaming makes the pending 10-second check unnecessary.
                cancelConnectionCheck()

                log("First frame has been rendered, connection is streaming video", LogLevel.INFO)
                state = LiveStreamClient.ConnectionState.STREAMING
            }

            // Only STREAMING can stall, moving to BUFFERING. Repeated stalls while already
            // buffering are ignored without a warning, and the next first-frame callback returns
            // the client to STREAMING.
            override fun onFrameRenderingStalled() {
                if (state == LiveStreamClient.ConnectionState.BUFFERING) {
                    return
                }

                if (!sessionCapabilities.receiveVideo) {
                    logWarning("onFrameRenderingStalled called although receiving video is disabled")
                    return
                }

                if (state != LiveStreamClient.ConnectionState.STREAMING) {
                    logWarning("onFrameRenderingStalled called in unexpected state: $state")
                    return
                }

                logWarning("Frame rendering is stalled, no frames were received recently")
                state = LiveStreamClient.ConnectionState.BUFFERING
            }
        })

    /**
     * Safe to call repeatedly; it does nothing when no check is pending.
     */
    private fun cancelConnectionCheck() {
        connectionCheckTimer?.let {
            log("Cancelled check connection state timer", LogLevel.VERBOSE)
            it.cancel()
            connectionCheckTimer = null
        }
    }

    /**
     * Every message carries the tag built from the device identifier, so logs from several clients
     * can be told apart.
     */
    private fun log(message: String, level: LogLevel = LogLevel.DEBUG) {
        logger.log(level, logTag, message)
    }

    private fun logWarning(message: String) {
        logger.log(LogLevel.WARNING, logTag, message)
    }

    private fun logError(message: String, throwable: Throwable? = null) {
        logger.log(LogLevel.ERROR, logTag, message, throwable)
    }
}

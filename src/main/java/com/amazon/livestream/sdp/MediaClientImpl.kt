package com.amazon.livestream.sdp

import com.amazon.livestream.audio.SchedulerProvider
import com.amazon.livestream.client.ClientConfig
import com.amazon.livestream.client.DeviceIdentifier
import com.amazon.livestream.client.LiveStreamClient
import com.amazon.livestream.metrics.TimingReporter
import com.amazon.livestream.renderer.ExecutorFrameListener
import com.amazon.livestream.renderer.FrameRenderer
import com.amazon.livestream.logging.LogRedactor
import com.amazon.livestream.logging.LogRedactor.LogLevel
import com.amazon.livestream.sdp.peer.PeerSession
import com.amazon.livestream.sdp.peer.PeerSessionFactory
import java.util.concurrent.TimeUnit

/**
 * Internal implementation of a MediaClient interface
 */
internal class MediaClientImpl(
    private val config: ClientConfig,
    private val deviceIdentifier: DeviceIdentifier,
    private val videoRendererProvider: Lazy<FrameRenderer>,
    private val peerConnectionFactory: PeerSessionFactory,
    private val executor: SchedulerProvider.Scheduler
) : PeerConnection2 {

    private enum class ConnectionState {
        DISCONNECTED,
        CREATING_OFFER,
        WAIT_FOR_OFFER_ANSWER,
        CONNECTING,
        CONNECTED,
        ERROR,
    }

    /** Logger */
    private val logger: LogRedactor = config.logger

    /** Log tag */
    private val logTag = "MediaClient_${deviceIdentifier.identifier}"

    /** Metrics collected by this class */
    private val metrics: TimingReporter = config.metricsReporter

    /** Current state of the MediaClient */
    private var state = ConnectionState.DISCONNECTED

    /** Underlying peer connection, if any is created */
    private var peerConnection: PeerSession? = null

    /** Peer observer, if peer connection is created */
    private var peerObserver: PeerSession.ConnectionListener? = null

    /** SDP observer, if peer connection is created */
    private var sdpObserver: PeerSession.SessionListener? = null

    /** Outbound media stream */
    private var recordingTrack: PeerSession.AudioTrackControl? = null

    /** Incoming audio track */
    private var playbackTrack: PeerSession.AudioTrackControl? = null

    /** Incoming video track */
    private var videoTrack: PeerSession.AudioTrackControl? = null

    /** Recurring task to trigger statistics gathering */
    private var statsTask: SchedulerProvider.ScheduledHandle? = null

    /** Active listener so we can pass on any events */
    var listener: PeerConnection2.Listener? = null
        private set
    private var audioRecordingOn: Boolean = false
    private var audioPlaybackOn: Boolean = false
    private var videoRenderingOn: Boolean = false

    /** Listener for renderer events, dispatched on the executor */
    private val rendererListener: FrameRenderer.FrameListener = createRendererListener()

    /** Metrics */
    private val offerTimer = metrics.createTimer("TimeToGenerateSDPOffer")
    private val answerTimer = metrics.createTimer("TimeFromSdpAnswerSetToConnected")
    private val firstFrameTimer = metrics.createTimer("TimeFromConnectedToFirstFrameRendered")

    /**
     * Returns the video renderer
     */
    public override fun getStatsCollector(): FrameRenderer {
        // The renderer is created lazily on first use; every call returns the same instance, so
        // listeners added and removed here refer to one object.
        return videoRendererProvider.value
    }

    public override fun addListener(listener: PeerConnection2.Listener) {
        // Only one listener is kept; each call replaces the previous one.
        this.listener = listener
    }

    public override fun setLocalDescription(sdpAnswer: PeerConnection2.SessionDescription2) {
        // Only one answer per offer is accepted; a call in any other state is logged and dropped,
        // without raising an error or changing state.
        if (state != ConnectionState.WAIT_FOR_OFFER_ANSWER) {
            logWarningMessage("setRemoteSessionDescription called in unexpected state: $state")
        } else {
            logMessage("Setting remote session description")
            // The state moves before the remote description is applied, so a success callback
            // fired during setRemoteDescription sees CONNECTING, which the ANSWER branch accepts.
            transitionTo(ConnectionState.CONNECTING)
            answerTimer.start()
            peerConnection?.setRemoteDescription(sdpAnswer)
        }
    }

    public override fun setMode(sessionCapabilities: LiveStreamClient.SessionCapabilities) {
        // Only a DISCONNECTED client may start a session; a client in ERROR must be closed first
        // before setMode will create a new one.
        if (state != ConnectionState.DISCONNECTED) {
            logMessage("Connection is already in progress: $state", LogLevel.VERBOSE)
        } else {
            // Register metrics listener to start receiving events from renderer
            getStatsCollector().addListener(rendererListener)

            // Create a new peer connection
            logMessage("Creating PeerConnection")
            offerTimer.start()
            // config.extensions is passed where createPeerConnection expects the list of ICE
            // server configurations.
            val peerConnection = createPeerConnection(sessionCapabilities, config.extensions)
            // The stored recording flag is applied to the new outgoing track before it is kept, so
            // a value set before the session started takes effect.
            peerConnection.audioControl?.setAudioEnabled(isMuted())
            this.recordingTrack = peerConnection.audioControl

            // Create offer from the peer connection
            logMessage("Creating session description")
            transitionTo(ConnectionState.CREATING_OFFER)
            // The field is assigned before createOffer is called, so callbacks that arrive during
            // createOffer already see the new peerConnection.
            this.peerConnection = peerConnection
            peerConnection.createOffer(sessionCapabilities)
        }
    }

    public override fun close() {
        // Don't double-close (or close an already closed connection)
        if (getMediaState() == PeerConnection2.ConnectionState.DISCONNECTED) {
            logMessage("Disconnect called when session is already disconnected", LogLevel.VERBOSE)
        } else {
            // Disconnect and clean up resources associated with the session
            cleanup(false)
            transitionTo(ConnectionState.DISCONNECTED)
        }
    }

    public override fun isMuted(): Boolean {
        return audioRecordingOn
    }

    public override fun isVideoEnabled(): Boolean {
        return audioPlaybackOn
    }

    public override fun setMuted(muted: Boolean) {
        audioRecordingOn = muted;
        recordingTrack?.setAudioEnabled(muted)
        logMessage("Setting isAudioRecordingOn to $muted", LogLevel.INFO)
    }

    public override fun setVideoEnabled(enabled: Boolean) {
        audioPlaybackOn = enabled
        applyPlaybackEnabled(enabled)
        logMessage("Setting isAudioPlaybackOn to $enabled", LogLevel.INFO)
    }


    public override fun getMediaState(): PeerConnection2.ConnectionState {
        return when (state) {
            ConnectionState.DISCONNECTED -> PeerConnection2.ConnectionState.DISCONNECTED
            ConnectionState.CONNECTED -> PeerConnection2.ConnectionState.CONNECTED
            ConnectionState.ERROR -> PeerConnection2.ConnectionState.ERROR
            else -> PeerConnection2.ConnectionState.CONNECTING
        }
    }

    public override fun isAudioEnabled(): Boolean {
        return videoRenderingOn
    }

    public override fun setAudioEnabled(enabled: Boolean) {
        videoRenderingOn = enabled
        if (enabled) {
            // Starting or stopping the renderer does not depend on a session; the track toggle
            // applies only if a video track has arrived.
            getStatsCollector().start()
        } else {
            getStatsCollector().stop()
        }
        applyVideoEnabled(enabled)
        logMessage("Setting isVideoRenderingOn to $enabled", LogLevel.INFO)
    }

    /** Transition state machine to the new state, updating the overall MediaClient state if necessary */
    private fun transitionTo(newState: ConnectionState) {
        // Only apply state change if it's important
        if (state != newState) {
            logMessage("WebRTC state changed $state->$newState")
            // The old media state is captured before the assignment because several internal
            // states map to the same public state; for example CREATING_OFFER to
            // WAIT_FOR_OFFER_ANSWER stays CONNECTING and fires no callback.
            val oldMediaState = getMediaState()
            state = newState

            // Only notify if the MediaState has meaningfully changed
            val newMediaState = getMediaState()
            if (newMediaState != oldMediaState) {
                logMessage("MediaClient state changed $oldMediaState->$newMediaState")
                listener?.onConnectionStateChanged(newMediaState)
            }
        }
    }

    /** Create a peer connection from the underlying peer session factory and configure it using the current object state */
    private fun createPeerConnection(sessionCapabilities: LiveStreamClient.SessionCapabilities, iceServers: List<PeerSession.IceServerConfig>?): PeerSession {
        // Invalidate any previous peer/SDP observers before creating a new one
        peerObserver?.onReceivingChanged(false)

        // Create new peer and SDP observers
        val newPeerObserver = createPeerObserver()
        peerObserver = newPeerObserver
        sdpObserver?.onEnabledChanged(false)

        val newSdpObserver = createSdpObserver()
        sdpObserver = newSdpObserver

        // Create a new peer session using the underlying factory
        return peerConnectionFactory.createSession(deviceIdentifier, sessionCapabilities, iceServers, newPeerObserver, newSdpObserver)
    }

    private fun reportError(errorCode: PeerConnection2.ErrorCode, message: String) {
        logErrorMessage("$errorCode: $message")
        // A CLOSED event means the session has already closed itself, so cleanup skips calling
        // close on it; every other error code closes it here.
        cleanup(errorCode == PeerConnection2.ErrorCode.CONNECTION_CLOSED)
        // Cleanup runs before the transition, so the listener sees ERROR only after tracks,
        // observers, timers and stats collection are released.
        transitionTo(ConnectionState.ERROR)
        listener?.onError(errorCode)
    }

    /** Helper function to shorthand writing debug log lines */
    private fun logMessage(message: String, level: LogLevel = LogLevel.DEBUG) {
        logger.log(level, logTag, message)
    }

    /** Helper function to shorthand writing warning log lines */
    private fun logWarningMessage(message: String) {
        logger.log(LogLevel.WARNING, logTag, message)
    }

    /** Helper function to shorthand writing error log lines */
    private fun logErrorMessage(message: String, throwable: Throwable? = null) {
        logger.log(LogLevel.ERROR, logTag, message, throwable)
    }

    /** Create a new object that listens to all peer connection events */
    private fun createPeerObserver(): PeerSession.ConnectionListener {
        return object : PeerSession.ConnectionListener {
            /** Whether this listener is still active (i.e. tied to the current peer connection) */
            @Volatile
            private var active = true;

            /** Activates or deactivates this listener */
            override fun onReceivingChanged(value: Boolean) {
                active = value
            }

            override fun isActive(): Boolean {
                return active;
            }

            override fun hasRemoteDescription(): Boolean {
                return isVideoEnabled() && peerConnection?.isActive == true
            }

            override fun isLocalSet(): Boolean {
                return isAudioEnabled() && peerConnection?.isReady == true
            }

            override fun onConnectionStateChanged(connectionState: PeerSession.IceConnectionState) {
                if (isActive()) {
                    // Update the underlying state if it's needed

                    if (state != ConnectionState.DISCONNECTED && state != ConnectionState.ERROR) {
                        // Determine next state if transition is needed
                        when(connectionState) {
                            PeerSession.IceConnectionState.COMPLETED -> {
                                transitionTo(ConnectionState.CONNECTED)
                            }
                            PeerSession.IceConnectionState.CONNECTED -> {
                                // The answer timer spans from applying the answer to ICE
                                // CONNECTED; the first-frame timer starts here and is reported by
                                // the renderer listener.
                                metrics.report(answerTimer)
                                firstFrameTimer.start()
                                // CONNECTED from ICE moves the internal state to CONNECTED, as
                                // ICE COMPLETED also does.
                                transitionTo(ConnectionState.CONNECTED)

                                // Start collecting statistics
                                startStatsCollection()
                            }
                            PeerSession.IceConnectionState.FAILED -> {
                                reportError(PeerConnection2.ErrorCode.CONNECTION_FAILURE, "WebRTC connection state changed to failure")
                            }
                            PeerSession.IceConnectionState.DISCONNECTED -> {
                                reportError(PeerConnection2.ErrorCode.CONNECTION_DISCONNECTED, "WebRTC connection disconnected")
                            }
                            PeerSession.IceConnectionState.CLOSED -> {
                                reportError(PeerConnection2.ErrorCode.CONNECTION_CLOSED, "WebRTC connection closed")
                            }
                            else -> {}
                        }
                    } else {
                        logWarningMessage("onConnectionStateChange ($connectionState) called in unexpected state: $state")
                    }
                }
            }

            override fun onGatheringStateChanged(gatheringState: PeerSession.IceGatheringState) {
                if (isActive()) {
                    if (state != ConnectionState.CREATING_OFFER) {
                        logMessage("onCandidateGatheringStateChange ($gatheringState) called in unexpected state: $state", LogLevel.VERBOSE)
                    } else {
                        when (gatheringState) {
                            PeerSession.IceGatheringState.COMPLETE -> {
                                    // Try to report any created offer now
                                    notifyOfferCreated()
                                }
                            else -> {}
                            }
                        }
                    }
            }

            override fun onStreamAdded(stream: PeerSession.TrackPair) {
                if (isActive()) {
                    if (state != ConnectionState.CONNECTING && state != ConnectionState.CONNECTED) {
                        logWarningMessage("onAddStream called in unexpected state: $state")
                    } else {
                        logMessage("Adding media tracks")

                        playbackTrack = stream.second
                        // Playback is enabled only if the user flag is on and the session reports
                        // isActive, so setVideoEnabled with no track yet just stores the flag for
                        // this point.
                        applyPlaybackEnabled(hasRemoteDescription());

                        logMessage("Audio playback is set effectively to: ${hasRemoteDescription()}", LogLevel.VERBOSE);

                        videoTrack = stream.first
                        applyVideoEnabled(isLocalSet())
                        logMessage("Video rendering is set effectively to: ${isLocalSet()}", LogLevel.VERBOSE);
                    }
                }
            }
        }
    }

    /** Create a new object that listens to all session description creation events */
    private fun createSdpObserver(): PeerSession.SessionListener {
        return object : PeerSession.SessionListener {
            /** Whether this listener is still active (i.e. tied to the current peer connection) */
            @Volatile
            private var listening = true;

            /** Activates or deactivates this listener */
            override fun onEnabledChanged(value: Boolean) {
                listening = value
            }

            override fun isListening(): Boolean {
                return listening;
            }

            override fun onDescriptionCreated(description: PeerConnection2.SessionDescription2) {
                if (isListening())  {
                    if (state != ConnectionState.CREATING_OFFER) {
                        logWarningMessage("onCreateSuccess (${description.type}) called in unexpected state: $state")
                    } else {
                        // Check if a video codec is provided in video capability and if so assert if video codec exists in local description
                        if (peerConnection?.isReady == true && config.videoCodecConfig != null && !config.videoCodecConfig!!.matches2(description)) {
                            metrics.recordEvent("LiveViewVideoCodecNotSupported")
                            reportError(PeerConnection2.ErrorCode.VIDEO_CODEC_NOT_SUPPORTED, "Device does not have required video codec for playing live stream")
                        }
                        // Check if a audio codec is provided in audio capability and if so assert if audio codec exists in local description
                        else if (peerConnection?.isActive == true && config.audioCodecConfig != null && !config.audioCodecConfig!!.matches2(description)) {
                            metrics.recordEvent("LiveViewAudioCodecNotSupported")
                            reportError(PeerConnection2.ErrorCode.AUDIO_CODEC_NOT_SUPPORTED, "Device does not have required audio codec for playing live stream")
                        }
                        // Proceed with setting local description
                        else {
                            // The offer timer is reported only when both codec checks pass; after
                            // a codec error, cleanup resets it instead.
                            metrics.report(offerTimer)
                            logMessage("Created offer successfully")
                            peerConnection?.setLocalDescription(description)
                        }
                    };
                }
            }

            override fun onError(error: String) {
                if (isListening()) {
                    if (state != ConnectionState.CREATING_OFFER) {
                        logWarningMessage("onCreateFailure called in unexpected state: $state")
                    } else {
                        reportError(PeerConnection2.ErrorCode.SESSION_DESCRIPTION_ERROR, "Failed to create session description due to: $error")
                    }
                }
            }

            override fun onSdpTypeChanged(type: PeerConnection2.SdpType) {
                if (isListening()) {
                    // Guard against situations where we receive a notification that doesn't apply to the current state
                    if (type == PeerConnection2.SdpType.OFFER && state != ConnectionState.CREATING_OFFER) {
                        logWarningMessage("onSetSuccess (offer) called in unexpected state: $state")
                    } else if (type == PeerConnection2.SdpType.ANSWER && state == ConnectionState.CONNECTED) {
                        // An answer received while already connected is ignored
                    } else if (type == PeerConnection2.SdpType.ANSWER && state != ConnectionState.WAIT_FOR_OFFER_ANSWER && state != ConnectionState.CONNECTING) {
                        logWarningMessage("onSetSuccess (answer) called in unexpected state: $state")
                    } else {
                        // Proceed with happy-path logic
                        when (type) {
                            PeerConnection2.SdpType.OFFER -> {
                                logMessage("Successfully set local session description")
                                notifyOfferCreated()
                            }
                            PeerConnection2.SdpType.ANSWER -> {
                                logMessage("Successfully set remote session description")
                                transitionTo(ConnectionState.CONNECTING)
                            }
                            else -> {}
                        }
                    }
                }
            }

            override fun onFailure(error: String, type: PeerConnection2.SdpType) {
                if (isListening()) {
                    // Failures outside CREATING_OFFER and CONNECTING are only logged and do not
                    // move the client to ERROR.
                    if (state != ConnectionState.CREATING_OFFER && state != ConnectionState.CONNECTING) {
                        logWarningMessage("onSetFailure ($type) called in unexpected state: $state")
                    } else {
                        reportError(PeerConnection2.ErrorCode.SESSION_DESCRIPTION_ERROR, "Failed to set session description due to: $error")
                    }
                }
            }
       }

    }

    /** Create a new object that listens to all events dispatched by the media renderer. */
    private fun createRendererListener(): FrameRenderer.FrameListener {
        // Dispatch listener callbacks onto the MediaClient executor
        return ExecutorFrameListener(executor, object: FrameRenderer.FrameListener {
            // Runs on the client executor through ExecutorFrameListener rather than on the
            // renderer thread.
            override fun onFirstFrameRendered() {
                metrics.report(firstFrameTimer)
            }
        })
    }

    /** Helper method that posts the offer created when all preconditions are satisfied */
    private fun notifyOfferCreated() {
        val offer = peerConnection?.localDescription

        // Only notify once ICE gathering has completed and the local description is available
        if (peerConnection?.gatheringState === PeerSession.IceGatheringState.COMPLETE && offer != null) {
            logMessage("Offer has been created successfully")
            // The state moves before the listener is called, so an answer passed back from inside
            // onSessionDescription is accepted by setLocalDescription instead of being logged as
            // unexpected.
            transitionTo(ConnectionState.WAIT_FOR_OFFER_ANSWER)
            listener?.onSessionDescription(offer)
        }
    }

    /** Apply audio playback toggle associated with this call */
    private fun applyPlaybackEnabled(value: Boolean) {
        playbackTrack?.setAudioEnabled(value)
    }

    /** Apply video rendering toggle associated with this call */
    private fun applyVideoEnabled(value: Boolean) {
        videoTrack?.setAudioEnabled(value)
    }

    /** Disconnect and clean up peer connection and/or tracks, if used */
    private fun cleanup(isWebRtcInitiatedDisconnection: Boolean) {
        logMessage("Cleanup called with isWebRtcInitiatedDisconnection:$isWebRtcInitiatedDisconnection", LogLevel.VERBOSE)

        // Mark observers as detached to avoid processing any outstanding callbacks
        peerObserver?.onReceivingChanged(false)
        sdpObserver?.onEnabledChanged(false)
        peerObserver = null
        sdpObserver = null

        // Stop receiving renderer events
        getStatsCollector().removeListener(rendererListener)

        // Stop any playing and recording tracks
        videoTrack?.setAudioEnabled(false);
        videoTrack = null;
        recordingTrack?.setAudioEnabled(false)
        recordingTrack = null
        playbackTrack?.setAudioEnabled(false)
        playbackTrack = null

        // Disconnect the peer connection from signaling
        peerConnection?.let {
            // Only close if we did not explicitly receive close from WebRTC
            if (!isWebRtcInitiatedDisconnection)
            {
              // Closing a session that WebRTC has already closed itself is skipped.
              it.close()
            }
            peerConnection = null
        }

        // Clear out any pending metrics
        offerTimer.reset()
        answerTimer.reset()
        firstFrameTimer.reset()

        // Stop monitoring stats
        stopStatsCollection()
    }

    /** Begin collecting statistics, replacing any active monitoring */
    private fun startStatsCollection() {
        // Replace any previous task subscription with the current one
        val statistics = config.statisticsConfiguration
        if (statistics.enabled) {
            // Cancelling first ensures at most one recurring stats task exists, even if ICE
            // reports CONNECTED more than once.
            stopStatsCollection()

            logger.log(LogLevel.VERBOSE, logTag, "Scheduling statistics collection")
            // The first stats request runs connectTimeout ms after scheduling and then every
            // idleTimeout ms; for example 5000 and 1000 give requests at 5 s, 6 s, 7 s and so on.
            statsTask = executor.scheduleAtFixedRate({
                // Request a stats report every idleTimeout milliseconds from connectTimeout point onwards
                peerConnection?.getStats()
            }, statistics.connectTimeout, statistics.idleTimeout, TimeUnit.MILLISECONDS)
        }
    }

    /** Stop monitoring stats, if any has been initiated */
    private fun stopStatsCollection() {
        statsTask?.let {
            logger.log(LogLevel.VERBOSE, logTag, "Cancelling statistics collection")
            it.cancel()
            statsTask = null
        }
    }

}

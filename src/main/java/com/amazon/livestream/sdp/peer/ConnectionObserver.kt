/*
 * Receives WebRTC peer connection callbacks for one device and passes a subset of them to the
 * session's ConnectionListener. Every callback first checks the listener's isActive(). When that
 * is false, the event is dropped, including its log line. ICE connection changes, ICE gathering
 * changes and added streams are handled on the supplied executor, where WebRTC values are mapped
 * onto PeerSession types before the listener is called. The remaining callbacks only write a
 * verbose log line.
 */
package com.amazon.livestream.sdp.peer

import com.amazon.livestream.client.DeviceIdentifier
import com.amazon.livestream.logging.LogRedactor
import java.util.concurrent.Executor
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.VideoRenderer

internal class ConnectionObserver(
    deviceIdentifier: DeviceIdentifier,
    private val videoRendererCallbacks: VideoRenderer.Callbacks,
    private val logger: LogRedactor,
    private val executor: Executor,
    private val delegate: PeerSession.ConnectionListener
) : PeerConnection.Observer {
    /**
     * The device identifier in the tag separates log lines from different devices' connections.
     */
    private val tag = "ConnectionListener_${deviceIdentifier.identifier}"

    // Callbacks are only handled while the listener reports itself active
    private val isLoggingEnabled get() = delegate.isActive()

    override fun onSignalingChange(state: PeerConnection.SignalingState) {
        if (isLoggingEnabled) {
            logMessage("onSignalingChange: $state")
        }
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        if (isLoggingEnabled) {
            logMessage("onIceConnectionReceivingChange: $receiving")
        }
    }

    /**
     * The mapping and the listener call run on the executor, so the listener is notified after
     * this callback has returned, on the executor's thread.
     */
    override fun onIceConnectionChange(state: PeerConnection.IceConnectionState) {
        if (isLoggingEnabled) {
            executor.execute {
                logMessage("onIceConnectionChange: $state")
                // This when is an expression over the WebRTC enum, so Kotlin requires it to cover
                // every constant; each one maps to the PeerSession constant of the same name.
                val connectionState = when (state) {
                    PeerConnection.IceConnectionState.NEW -> PeerSession.IceConnectionState.NEW
                    PeerConnection.IceConnectionState.CHECKING -> PeerSession.IceConnectionState.CHECKING
                    PeerConnection.IceConnectionState.CONNECTED -> PeerSession.IceConnectionState.CONNECTED
                    PeerConnection.IceConnectionState.COMPLETED -> PeerSession.IceConnectionState.COMPLETED

                    PeerConnection.IceConnectionState.FAILED -> PeerSession.IceConnectionState.FAILED

                    PeerConnection.IceConnectionState.DISCONNECTED -> PeerSession.IceConnectionState.DISCONNECTED
                    PeerConnection.IceConnectionState.CLOSED -> PeerSession.IceConnectionState.CLOSED
                }
                delegate.onConnectionStateChanged(connectionState)
            }
        }
    }

    override fun onIceCandidate(candidate: IceCandidate) {
        if (isLoggingEnabled) {
            // The candidate's text passes through redactIpAddresses before it is logged.
            logMessage("onIceCandidate: ${logger.redactIpAddresses(candidate.toString())}")
        }
    }

    override fun onIceCandidatesRemoved(candidates: Array<IceCandidate>) {
        if (isLoggingEnabled) {
            logMessage("onIceCandidatesRemoved")
        }
    }

    override fun onIceGatheringChange(state: PeerConnection.IceGatheringState) {
        if (isLoggingEnabled) {
            executor.execute {
                logMessage("onIceGatheringChange: $state")
                val gatheringState = when (state) {
                    PeerConnection.IceGatheringState.NEW -> PeerSession.IceGatheringState.NEW
                    PeerConnection.IceGatheringState.GATHERING -> PeerSession.IceGatheringState.GATHERING
                    PeerConnection.IceGatheringState.COMPLETE -> PeerSession.IceGatheringState.COMPLETE
                }
                delegate.onGatheringStateChanged(gatheringState)
            }
        }
    }

    override fun onAddStream(stream: MediaStream) {
        if (isLoggingEnabled) {
            executor.execute {
                logMessage("onAddStream: $stream")
                // Only the first audio track and the first video track are used. peekFirst yields
                // null for an empty list, so a stream without that kind of track gives null in the
                // pair. The audio starts enabled only if the listener already has a remote
                // description.
                val audioTrack = stream.audioTracks.peekFirst()
                    ?.let(::AudioTrackWrapper)
                    ?.also { it.setAudioEnabled(delegate.hasRemoteDescription()) }
                val videoTrack = stream.videoTracks.peekFirst()
                    ?.let {
                        // The renderer's initial enabled state follows the listener's isLocalSet()
                        // at the moment the stream arrives.
                        VideoTrackRenderer(videoRendererCallbacks, it).also { it.setAudioEnabled(delegate.isLocalSet()) }
                    }
                // The pair receives the video wrapper first and the audio wrapper second, and
                // either may be null.
                delegate.onStreamAdded(PeerSession.TrackPair(videoTrack, audioTrack))
            }
        }
    }

    override fun onRemoveStream(stream: MediaStream) {
        if (isLoggingEnabled) {
            logMessage("onRemoveStream: $stream")
        }
    }

    override fun onDataChannel(dataChannel: DataChannel) {
        if (isLoggingEnabled) {
            logMessage("onDataChannel: $dataChannel")
        }
    }

    override fun onRenegotiationNeeded() {
        if (isLoggingEnabled) {
            logMessage("onRenegotiationNeeded")
        }
    }

    /**
     * Track additions are not acted on here; media reaches the listener through onAddStream.
     */
    override fun onAddTrack(rtpReceiver: RtpReceiver, mediaStreams: Array<MediaStream>) {
    }

    /**
     * All output from this observer goes through the redacting logger at VERBOSE level under the
     * per-device tag.
     */
    private fun logMessage(message: String) {
        logger.log(LogRedactor.LogLevel.VERBOSE, tag, message)
    }
}

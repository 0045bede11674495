/*
 * Implements PeerSession over a single WebRTC PeerConnection, converting between PeerConnection2
 * descriptions and WebRTC ones. The local side is always treated as the offerer: local
 * descriptions are set and reported as OFFER, and remote ones as ANSWER. createOffer and both
 * description setters pass the shared SdpObserver, so their outcomes arrive there asynchronously
 * instead of as return values. getStats asks the connection for a report and logs a condensed
 * summary of inbound and outbound RTP.
 */
package com.amazon.livestream.sdp.peer

import com.amazon.livestream.client.DeviceIdentifier
import com.amazon.livestream.client.LiveStreamClient
import com.amazon.livestream.logging.LogRedactor
import com.amazon.livestream.sdp.PeerConnection2
import org.webrtc.PeerConnection
import org.webrtc.RTCStatsReport
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

internal class WebRtcPeerSession(
    private val peerConnection: PeerConnection,
    override val sessionCapabilities: LiveStreamClient.SessionCapabilities,
    override val audioControl: PeerSession.AudioTrackControl?,
    private val sdpObserver: SdpObserver,
    deviceIdentifier: DeviceIdentifier,
    private val logger: LogRedactor
) : PeerSession {
    /**
     * One builder is reused for every report and emptied at the start of logStats, so each log
     * entry holds only the latest report.
     */
    private val statsStringBuilder = StringBuilder()

    private val tag = "MediaClientStats_${deviceIdentifier.identifier}"

    /**
     * A null gathering state from the connection is reported as NEW.
     */
    override val gatheringState
        get() = when (peerConnection.iceGatheringState()) {
            PeerConnection.IceGatheringState.NEW, null -> PeerSession.IceGatheringState.NEW
            PeerConnection.IceGatheringState.GATHERING -> PeerSession.IceGatheringState.GATHERING
            PeerConnection.IceGatheringState.COMPLETE -> PeerSession.IceGatheringState.COMPLETE
        }

    /**
     * A new wrapper is built on each read. It is null when no local description is set, and
     * otherwise always typed OFFER, whatever type the WebRTC description has.
     */
    override val localDescription
        get() = peerConnection.localDescription?.let {
            PeerConnection2.SessionDescription2(
                PeerConnection2.SdpType.OFFER,
                it.description
            )
        }

    /**
     * A null argument does nothing. The final let discards the chain's value, so the function
     * returns Unit as the interface requires.
     */
    override fun setLocalDescription(sessionDescription: PeerConnection2.SessionDescription2?) = sessionDescription
        ?.let { SessionDescription(SessionDescription.Type.OFFER, it.description) }
        ?.also { peerConnection.setLocalDescription(sdpObserver, it) }
        .let { }

    /**
     * This mirrors setLocalDescription, but the description is typed ANSWER and applied to the
     * remote side.
     */
    override fun setRemoteDescription(sessionDescription: PeerConnection2.SessionDescription2?) = sessionDescription
        ?.let { SessionDescription(SessionDescription.Type.ANSWER, it.description) }
        ?.also { peerConnection.setRemoteDescription(sdpObserver, it) }
        .let { }

    override fun close() = peerConnection.close()

    /**
     * The constraints come from the argument, which may differ from the capabilities this session
     * was created with.
     */
    override fun createOffer(sessionCapabilities: LiveStreamClient.SessionCapabilities) {
        peerConnection.createOffer(sdpObserver, sessionCapabilities.createMediaConstraints())
    }

    override fun getStats() {
        // Stats arrive later in a callback, and logStats runs there, not before this method
        // returns.
        peerConnection.getStats { logStats(it) }
    }

    // Summarizes inbound and outbound RTP statistics into a single verbose log entry
    private fun logStats(report: RTCStatsReport) {
        statsStringBuilder.delete(0, statsStringBuilder.length)
        report.statsMap.values
            .forEach { stats ->
                when {
                    // Only inbound-rtp audio and video entries and outbound-rtp audio entries are
                    // written, and other entries are skipped. A missing member appends as the text
                    // null; for example, an inbound audio entry without jitter gives
                    // "jitter:null".
                    stats.type == "inbound-rtp" && stats.members["mediaType"] == "audio" ->
                        statsStringBuilder.append("Incoming Audio:{")
                            .append("packetsReceived:")
                            .append(stats.members["packetsReceived"]).append(", ")
                            .append("bytesReceived:")
                            .append(stats.members["bytesReceived"]).append(", ")
                            .append("packetsLost:")
                            .append(stats.members["packetsLost"]).append(", ")
                            .append("jitter:")
                            .append(stats.members["jitter"]).append(", ")
                            .append("fractionLost:")
                            .append(stats.members["fractionLost"])
                            .append("}\n")
                    stats.type == "inbound-rtp" && stats.members["mediaType"] == "video" ->
                        statsStringBuilder.append("Incoming Video:{")
                            .append("packetsReceived:")
                            .append(stats.members["packetsReceived"]).append(", ")
                            .append("bytesReceived:")
                            .append(stats.members["bytesReceived"]).append(", ")
                            .append("packetsLost:")
                            .append(stats.members["packetsLost"]).append(", ")
                            .append("fractionLost:")
                            .append(stats.members["fractionLost"]).append(", ")
                            .append("framesDecoded:")
                            .append(stats.members["framesDecoded"])
                            .append("}\n")
                    stats.type == "outbound-rtp" && stats.members["mediaType"] == "audio" ->
                        statsStringBuilder.append("Outgoing Audio:{")
                            .append("packetsSent:")
                            .append(stats.members["packetsSent"]).append(", ")
                            .append("bytesSent:")
                            .append(stats.members["bytesSent"])
                            .append("}\n")
                }
            }
        // When the report has no matching entries, an empty message is still logged.
        logger.log(LogRedactor.LogLevel.VERBOSE, tag, statsStringBuilder.toString())
    }
}

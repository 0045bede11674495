/*
 * Describes a peer media session in terms of PeerConnection2 descriptions and its own enums, along
 * with the callback interfaces and value types exchanged with it. Implementations supply
 * capabilities, gathering state, the local description and optional audio control. isReady and
 * isActive default to values derived from the capabilities. ConnectionListener is both notified of
 * connection events and queried for state. SessionListener receives description results and
 * errors.
 */
package com.amazon.livestream.sdp.peer

import com.amazon.livestream.client.LiveStreamClient
import com.amazon.livestream.sdp.PeerConnection2

interface PeerSession {
    /**
     * By default a session is ready when it receives video. It is active when audio flows in
     * either direction; for example, receiveAudio=false with sendAudio=true gives true.
     */
    val isReady: Boolean
        get() = sessionCapabilities.receiveVideo
    val isActive: Boolean
        get() = sessionCapabilities.receiveAudio || sessionCapabilities.sendAudio
    val sessionCapabilities: LiveStreamClient.SessionCapabilities
    val gatheringState: IceGatheringState
    val localDescription: PeerConnection2.SessionDescription2?
    val audioControl: AudioTrackControl?

    fun setLocalDescription(sessionDescription: PeerConnection2.SessionDescription2?)
    fun setRemoteDescription(sessionDescription: PeerConnection2.SessionDescription2?)
    fun close()
    fun createOffer(sessionCapabilities: LiveStreamClient.SessionCapabilities)
    fun getStats()

    interface ConnectionListener {
        fun isActive(): Boolean
        fun hasRemoteDescription(): Boolean
        fun isLocalSet(): Boolean
        fun onGatheringStateChanged(newState: IceGatheringState)
        fun onConnectionStateChanged(newState: IceConnectionState)
        fun onStreamAdded(trackPair: TrackPair)
        fun onReceivingChanged(receiving: Boolean)
    }

    interface SessionListener {
        fun isListening(): Boolean
        fun onDescriptionCreated(sessionDescription: PeerConnection2.SessionDescription2)
        fun onError(s: String)
        fun onSdpTypeChanged(sdpType: PeerConnection2.SdpType)
        fun onFailure(error: String, fromSdpType: PeerConnection2.SdpType)
        fun onEnabledChanged(setMuted: Boolean)
    }

    /**
     * The url, username, password, hostname and ALPN list are copied into one WebRTC IceServer per
     * config.
     */
    class IceServerConfig {
        var url: String? = null
            private set
        var username: String? = null
            private set
        var password: String? = null
            private set
        var tlsSecure = false
            private set
        var hostname: String? = null
            private set
        var alpnProtocols: List<String>? = null
            private set
    }

    enum class IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    enum class IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    interface AudioTrackControl {
        fun setAudioEnabled(enabled: Boolean)
    }

    /**
     * This is a positional pair; the WebRTC observer passes the video control as first and the
     * audio control as second.
     */
    class TrackPair(val first: AudioTrackControl?, val second: AudioTrackControl?)
}

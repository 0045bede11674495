/*
 * Builds a WebRTC-backed PeerSession for one device. createSession resolves the lazily supplied
 * connection factory and renderer callbacks. It then creates a peer connection whose observer
 * reports to the connection listener, and optionally attaches a local audio stream. Finally it
 * wraps the connection with an SdpObserverImpl that reports to the session listener. One set of
 * media constraints, derived from the capabilities, is shared by the connection and the audio
 * source.
 */
package com.amazon.livestream.sdp.peer

import com.amazon.livestream.client.ClientConfig
import com.amazon.livestream.client.DeviceIdentifier
import com.amazon.livestream.client.LiveStreamClient
import com.amazon.livestream.logging.LogRedactor
import com.amazon.livestream.sdp.peer.PeerSession.IceServerConfig
import java.util.concurrent.Executor
import org.webrtc.PeerConnection
import org.webrtc.PeerConnection.IceServer
import org.webrtc.PeerConnectionFactory
import org.webrtc.VideoRenderer

class DefaultPeerSessionFactory(
    private val config: ClientConfig,
    private val executor: Executor,
    private val videoRendererCallbacksProvider: Lazy<VideoRenderer.Callbacks>,
    private val peerConnectionFactoryProvider: Lazy<PeerConnectionFactory>
) : PeerSessionFactory {
    override fun createSession(
        deviceIdentifier: DeviceIdentifier,
        sessionCapabilities: LiveStreamClient.SessionCapabilities,
        iceServers: List<IceServerConfig>?,
        connectionListener: PeerSession.ConnectionListener,
        sessionDescriptionListener: PeerSession.SessionListener
    ): PeerSession {
        val tag = "PeerConnectionFactoryImpl_${deviceIdentifier.identifier}"
        val logger = config.logger

        // Lazy.value initialises the factory on the first call and returns the same instance for
        // every later session.
        val peerConnectionFactory = peerConnectionFactoryProvider.value

        val mediaConstraints = sessionCapabilities.createMediaConstraints()
        val peerConnection = peerConnectionFactory.createPeerConnection(
            toIceServers(iceServers),
            mediaConstraints,
            ConnectionObserver(deviceIdentifier, videoRendererCallbacksProvider.value, logger, executor, connectionListener)
        )


        // This stays null when sendAudio is false, which leaves the returned session's
        // audioControl null.
        var localAudioTrack: AudioTrackWrapper? = null
        if (sessionCapabilities.sendAudio) {
            // The audio source, track and stream are built and added to the connection before the
            // session is returned, so any offer created through the session already includes local
            // audio.
            val audioTrack = peerConnectionFactory.createAudioTrack(
                "ARDAMSa0",
                peerConnectionFactory.createAudioSource(mediaConstraints)
            )
            val audioMediaStream = peerConnectionFactory.createLocalMediaStream("ARDAMS")
            audioMediaStream.addTrack(audioTrack)
            peerConnection.addStream(audioMediaStream)

            localAudioTrack = AudioTrackWrapper(audioTrack)

            logger.log(LogRedactor.LogLevel.DEBUG, tag, "Added local (record) audio stream to connection")
        } else {
            logger.log(LogRedactor.LogLevel.DEBUG, tag, "Media sessionCapabilities has sendAudio=false, didn't create local (record) audio stream")
        }


        val sdpObserver = SdpObserverImpl(
            peerConnection,
            deviceIdentifier,
            logger,
            executor,
            sessionDescriptionListener
        )
        return WebRtcPeerSession(
            peerConnection,
            sessionCapabilities,
            localAudioTrack,
            sdpObserver,
            deviceIdentifier,
            logger
        )
    }

    /**
     * A null list yields an empty list. Otherwise each config becomes one IceServer in the same
     * order, so two configs give two servers. Every server is built with the secure TLS
     * certificate policy.
     */
    private fun toIceServers(list: List<IceServerConfig>?): List<IceServer> {
        return list?.let {
            ArrayList<IceServer>(it.size).apply {
                it.forEach { iceServerConfig ->
                    add(
                        IceServer.builder(iceServerConfig.url)
                            .setUsername(iceServerConfig.username)
                            .setPassword(iceServerConfig.password)
                            .setTlsCertPolicy(PeerConnection.TlsCertPolicy.TLS_CERT_POLICY_SECURE)
                            .setHostname(iceServerConfig.hostname)
                            .setTlsAlpnProtocols(iceServerConfig.alpnProtocols)
                            .createIceServer()
                    )
                }
            }
        } ?: emptyList()
    }

    companion object
}

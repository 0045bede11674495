/*
 * Creates one PeerSession per device from its capabilities and optional ICE servers. It wires in
 * the connection listener and description listener that will receive that session's events.
 */
package com.amazon.livestream.sdp.peer

import com.amazon.livestream.client.DeviceIdentifier
import com.amazon.livestream.client.LiveStreamClient

interface PeerSessionFactory {
    fun createSession(
        deviceIdentifier: DeviceIdentifier,
        sessionCapabilities: LiveStreamClient.SessionCapabilities,
        iceServers: List<PeerSession.IceServerConfig>?,
        connectionListener: PeerSession.ConnectionListener,
        sessionDescriptionListener: PeerSession.SessionListener
    ): PeerSession
}

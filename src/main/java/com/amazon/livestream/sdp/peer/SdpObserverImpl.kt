/*
 * Adapts WebRTC SdpObserver callbacks for one device's peer connection into
 * PeerSession.SessionListener calls. Each callback first asks the listener whether it is still
 * listening and drops the event if not. Otherwise the logging and the listener call are posted to
 * the executor rather than run on the calling thread. Create successes are always reported as
 * offers, while set callbacks derive their type from the peer connection.
 */
package com.amazon.livestream.sdp.peer

import com.amazon.livestream.client.DeviceIdentifier
import com.amazon.livestream.logging.LogRedactor
import com.amazon.livestream.logging.LogRedactor.LogLevel.VERBOSE
import com.amazon.livestream.sdp.PeerConnection2
import org.webrtc.PeerConnection
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import java.util.concurrent.Executor

internal class SdpObserverImpl(
    private val peerConnection: PeerConnection,
    private val deviceIdentifier: DeviceIdentifier,
    private val logger: LogRedactor,
    private val executor: Executor,
    private val delegate: PeerSession.SessionListener
) : SdpObserver {

    private val tag = "" + deviceIdentifier.identifier

    override fun onCreateSuccess(sessionDescription: SessionDescription) {
        if (isActive()) {
            executor.execute {
                log("onCreateSuccess: offer created successfully")
                delegate.onDescriptionCreated(
                    PeerConnection2.SessionDescription2(
                        PeerConnection2.SdpType.OFFER,
                        sessionDescription.description
                    )
                )
            }
        }
    }

    override fun onCreateFailure(error: String) {
        if (isActive()) {
            executor.execute {
                log("onCreateFailure: failed to create offer, error:$error")
                delegate.onError(error)
            }
        }
    }

    override fun onSetSuccess() {
        if (isActive()) {
            executor.execute {
                log("onSetSuccess: ${computeSdpType()} was set successfully")
                delegate.onSdpTypeChanged(computeSdpType())
            }
        }
    }

    override fun onSetFailure(error: String) {
        if (isActive()) {
            executor.execute {
                log("onSetFailure: failed to set ${computeSdpType()}, error:$error")
                delegate.onFailure(error, computeSdpType())
            }
        }
    }

    private fun isActive() = delegate.isListening()

    private fun log(message: String) {
        logger.log(VERBOSE, tag, "${deviceIdentifier.serialSuffix}$message")
    }

    /**
     * Infers which description was just set: if a remote description exists, it is treated as the
     * answer, otherwise as the local offer. The callers read it inside the posted task, so it
     * reflects the connection's state when that task runs.
     */
    private fun computeSdpType(): PeerConnection2.SdpType {
        return if (peerConnection.remoteDescription != null) {
            PeerConnection2.SdpType.ANSWER
        } else {
            PeerConnection2.SdpType.OFFER
        }
    }
}

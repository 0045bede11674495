/*
 * Turns session capabilities into mandatory offer constraints. The three flags become "true" or
 * "false" strings, and sending video is always "false". For example, receiveAudio = true,
 * sendAudio = false and receiveVideo = true give receive audio "true", receive video "true" and
 * send audio "false".
 */
package com.amazon.livestream.sdp.peer

import com.amazon.livestream.client.LiveStreamClient.SessionCapabilities
import org.webrtc.MediaConstraints

/**
 * Create Media Constraints for our SDP.
 */
internal fun SessionCapabilities.createMediaConstraints(): MediaConstraints {
    return MediaConstraints().apply {
        mandatory.addAll(
            listOf(
                MediaConstraints.KeyValuePair(
                    "OfferToReceiveAudio",
                    receiveAudio.toString()
                ),
                MediaConstraints.KeyValuePair(
                    "OfferToReceiveVideo",
                    receiveVideo.toString()
                ),
                MediaConstraints.KeyValuePair(
                    "OfferToSendAudio",
                    sendAudio.toString()
                ),
                MediaConstraints.KeyValuePair("OfferToSendVideo", "false")
            )
        )
    }
}

/*
 * Adapts a WebRTC audio track to the session's audio control by setting both its enabled flag and
 * its volume together.
 */
package com.amazon.livestream.sdp.peer

import org.webrtc.AudioTrack

class AudioTrackWrapper(private val delegate: AudioTrack) : PeerSession.AudioTrackControl {
    override fun setAudioEnabled(enabled: Boolean) {
        delegate.setEnabled(enabled)
        delegate.setVolume(if (enabled) 10.0 else 0.0)
    }

    companion object
}

/*
 * Switches rendering of a WebRTC video track through setAudioEnabled. Enabling attaches a new
 * VideoRenderer over the callbacks, disabling detaches and drops it, and the track's enabled flag
 * follows. Repeating the current value does nothing, so at most one renderer stays attached.
 */
package com.amazon.livestream.sdp.peer

import org.webrtc.VideoRenderer
import org.webrtc.VideoTrack

/**
 * Internal video track allowing to enable/disable rendering.
 */
internal class VideoTrackRenderer(
    private val videoRendererCallbacks: VideoRenderer.Callbacks,
    private val delegate: VideoTrack
) : PeerSession.AudioTrackControl {

    private var renderer: VideoRenderer? = null
    private var enabled = false

    override fun setAudioEnabled(enabled: Boolean) {
        if (this.enabled != enabled) {
            this.enabled = enabled
            if (enabled) {
                renderer = VideoRenderer(videoRendererCallbacks)
                delegate.addRenderer(renderer)
            } else {
                delegate.removeRenderer(renderer)
                renderer = null
            }
            delegate.setEnabled(enabled)
        }
    }
}

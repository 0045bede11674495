package com.amazon.livestream.client

import android.graphics.SurfaceTexture

interface LiveStreamClient {
    /**
     * Playback state
     */
    enum class ConnectionState {
        DISCONNECTED,
        CONNECTING,
        BUFFERING,
        STREAMING
    }

    /**
     * State associated with the local device
     */
    class DeviceCapabilities(val enabled: Boolean)

    /**
     * Capabilities
     */
    data class SessionCapabilities(
        val receiveAudio: Boolean,
        val sendAudio: Boolean,
        val receiveVideo: Boolean
    )

    /**
     * Gets current state of the client
     */
    val connectionState: ConnectionState

    /**
     * Error types that occurred
     */
    enum class ErrorCode {
        DEVICE_OFFLINE,
        DEVICE_IN_PRIVACY_MODE,
        MEDIA_ERROR,
        RECOVERABLE_SIGNALING_ERROR,
        UNRECOVERABLE_SIGNALING_ERROR,
        MAX_CONNECTION_LIMIT_REACHED,
        VIDEO_CODEC_NOT_SUPPORTED,
        AUDIO_CODEC_NOT_SUPPORTED
    }

    /**
     * Main exception type for LiveStream function
     */

    class LiveStreamException(val errorCode: ErrorCode, message: String) : Exception(message)

    /**
     * Sets the surface on which to render the video
     */
    fun setSurfaceTexture(surfaceTexture: SurfaceTexture?)

    /**
     * Sets the listener
     */
    fun setListener(listener: LiveStreamListener?)

    /**
     * Adds the media track for the specified device type
     */
    fun setSessionCapabilities(capabilities: SessionCapabilities)

    /**
     * Whether the stream's audio is played
     */
    var isAudioPlaybackOn: Boolean

    /**
     * Whether the stream's video is rendered
     */
    var isVideoRenderingOn: Boolean

    /**
     * Whether our own local source (the microphone) is recorded and sent
     */
    var isAudioRecordingOn: Boolean

    /**
     * @return true if stream is active, false otherwise
     */
    val isStreaming: Boolean

    /**
     * Disconnect endpoint
     */
    fun disconnect()

    /**
     * Listener for various callbacks
     */
    interface LiveStreamListener {
        fun onStateChanged(state: ConnectionState)
        fun onError(exception: LiveStreamException)
        fun shouldReconnect(): Boolean
    }
}

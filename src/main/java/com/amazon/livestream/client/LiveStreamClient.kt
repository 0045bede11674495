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
    val config: ConnectionState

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

    class LiveStreamException(val error: ErrorCode, message: String) : Exception(message)

    /**
     * Sets the surface on which to render the video
     */
    fun setSurfaceTexture(surfaceTexture: SurfaceTexture)

    /**
     * Sets the listener
     */
    fun setListener(listener: LiveStreamListener)

    /**
     * Adds the media track for the specified device type
     */
    fun setSessionCapabilities(capabilities: SessionCapabilities)

    /**
     * Allows to set the mute value of current audio
     *
     * @param disable set mute to true if audio should be disabled
     */
    fun setAudioMuted(disable: Boolean)

    /**
     * Allows to set the mute value of other video source
     *
     *  @param disable set mute to true if video should be disabled
     */
    fun setVideoMuted(disable: Boolean)

    /**
     * Allows to set the mute value of our own local source
     *
     * @param disable set mute to true if local source should be disabled
     */
    fun setLocalMuted(disable: Boolean)

    /**
     * @return true if stream is set to mute, false otherwise
     */
    val isVideoMuted: Boolean

    /**
     * @return true if local source is set to mute, false otherwise
     */
    val isLocalMuted: Boolean

    /**
     * @return true if stream is active, false otherwise
     */
    fun isStreaming(): Boolean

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

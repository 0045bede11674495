package com.amazon.livestream.client

import android.graphics.SurfaceTexture

import java.util.concurrent.Executor

/**
 * Delegate LiveStreamClient that performs all operations using the provided executor
 */
internal class ExecutorLiveStreamClient(
        private val executor: Executor,
        private val client: LiveStreamClient
) : LiveStreamClient {
    /**
     * Setters queue their work and return before it runs; getters below read the client directly
     * on the caller's thread.
     */
    override fun setListener(listener: LiveStreamClient.LiveStreamListener?) {
        executor.execute { client.setListener(listener) }
    }

    /**
     * Reads run at once, so they may not yet show a setter still waiting in the executor.
     */
    override val config: LiveStreamClient.ConnectionState
        get() = client.config

    override val isVideoMuted: Boolean
        get() = client.isVideoMuted

    override fun setAudioMuted(mute: Boolean) {
        executor.execute { client.setAudioMuted(mute) }
    }

    override fun setVideoMuted(mute: Boolean) {
        executor.execute { client.setVideoMuted(mute) }
    }

    override val isLocalMuted: Boolean
        get() = client.isLocalMuted

    override fun setLocalMuted(mute: Boolean) {
        executor.execute { client.setLocalMuted(mute) }
    }

    override val isStreaming: Boolean
        get() = client.isStreaming

    override fun setSessionCapabilities(sessionCapabilities: LiveStreamClient.SessionCapabilities) {
        executor.execute { client.setSessionCapabilities(sessionCapabilities) }
    }

    /**
     * Queued like the other setters; the client is disconnected only when the executor runs this.
     */
    override fun disconnect() {
        executor.execute(ActionRunnable { client.disconnect() })
    }

    override fun setSurfaceTexture(surfaceTexture: SurfaceTexture?) {
        executor.execute { client.setSurfaceTexture(surfaceTexture) }
    }
}

/*
 * Wraps another LiveStreamClient so that every call that changes state is posted to the given
 * executor, while every property read goes straight to the wrapped client on the caller's thread.
 * The changing calls are the listener, the three on/off flags, session capabilities, disconnect
 * and the surface texture. Because writes are queued and reads are not, a getter read right after
 * a setter can still return the old value until the executor has run the queued write.
 */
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
    override fun setListener(listener: LiveStreamClient.LiveStreamListener?) {
        executor.execute { client.setListener(listener) }
    }

    override val connectionState: LiveStreamClient.ConnectionState
        get() = client.connectionState

    /**
     * Reading this flag just after assigning it may return the previous value, and the same holds
     * for the two flags below.
     */
    override var isAudioPlaybackOn: Boolean
        get() = client.isAudioPlaybackOn
        set(value) { executor.execute { client.isAudioPlaybackOn = value } }

    override var isVideoRenderingOn: Boolean
        get() = client.isVideoRenderingOn
        set(value) { executor.execute { client.isVideoRenderingOn = value } }

    override var isAudioRecordingOn: Boolean
        get() = client.isAudioRecordingOn
        set(value) { executor.execute { client.isAudioRecordingOn = value } }

    override val isStreaming: Boolean
        get() = client.isStreaming

    override fun setSessionCapabilities(sessionCapabilities: LiveStreamClient.SessionCapabilities) {
        executor.execute { client.setSessionCapabilities(sessionCapabilities) }
    }

    override fun disconnect() {
        executor.execute(ActionRunnable { client.disconnect() })
    }

    override fun setSurfaceTexture(surfaceTexture: SurfaceTexture?) {
        executor.execute { client.setSurfaceTexture(surfaceTexture) }
    }
}

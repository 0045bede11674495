/*
 * Builds and caches per-device LiveStream clients. For each client, one scheduler is handed to the
 * renderer, peer session factory, media client, signaling client and the client itself. The peer
 * connection factory and the signaling endpoint provider are shared by every client the factory
 * builds.
 */
package com.amazon.livestream.client

import com.amazon.livestream.audio.DefaultSchedulerProvider
import com.amazon.livestream.audio.SignalingEndpointProvider
import com.amazon.livestream.renderer.WebRtcFrameRenderer
import com.amazon.livestream.sdp.MediaClientImpl
import com.amazon.livestream.sdp.peer.DefaultPeerSessionFactory
import com.amazon.livestream.sdp.peer.PeerConnectionFactoryProvider
import com.amazon.livestream.signaling.DefaultSignalingClient
import com.amazon.livestream.signaling.http.HttpSignalingClient
import okhttp3.OkHttpClient

/**
 *
 * Establishes and terminates LiveStream connections.
 *
 * @param [config] client configuration
 * @param [httpClient] default HTTP client
 *
 */
class LiveStreamClientFactory(private val config: ClientConfig,
                              private val httpClient: OkHttpClient?) {
    /**
     * Used only by getOrCreateClient. Keys are data-class DeviceIdentifier values, so identifiers
     * with equal serial number and type map to one client.
     */
    private val clients: MutableMap<DeviceIdentifier, LiveStreamClient> = mutableMapOf()
    private val sessionProvider = SignalingEndpointProvider(config.applicationContext)
    private val executorFactory = DefaultSchedulerProvider()
    /**
     * Built on the first access from any client's peer session factory, then reused by every later
     * client. Kotlin's default lazy synchronizes that first build.
     */
    private val peerConnectionFactory = lazy {
        PeerConnectionFactoryProvider.createPeerConnectionFactory(config)
    }

    /**
     * Creates LiveStream client instance for a device.
     *
     * @param deviceIdentifier device identifier.
     * @param deviceCapabilities device capabilities
     */
    fun createClient(deviceIdentifier: DeviceIdentifier,
                              deviceCapabilities: LiveStreamClient.DeviceCapabilities): LiveStreamClient {
        val executorService = executorFactory.getScheduler()
        // The peer session factory and the media client get this same lazy value, so they share
        // one renderer, built only when one of them first reads it.
        val rendererLazy = lazy { WebRtcFrameRenderer(deviceIdentifier, config.logger, executorService) }

        val peerSessionFactory =
            DefaultPeerSessionFactory(
                config,
                executorService,
                rendererLazy,
                peerConnectionFactory)


        val mediaClientImpl =
            MediaClientImpl(
                config,
                deviceIdentifier,
                rendererLazy,
                peerSessionFactory,
                executorService
            )

        val sessionManager =
            DefaultSignalingClient(
                config,
                deviceIdentifier,
                HttpSignalingClient(
                    config,
                    sessionProvider,
                    httpClient
                ),
                executorService
            )


        val client = DefaultLiveStreamClient(
            config,
            deviceIdentifier,
            deviceCapabilities,
            sessionManager,
            mediaClientImpl,
            sessionProvider,
            executorService
        )
        // The returned object is the composed client wrapped with the same executor, not the bare
        // DefaultLiveStreamClient.
        return ExecutorLiveStreamClient(executorService, client);
    }

    /**
     * Gets existing or create new Remote viewer client instance
     */
    fun getOrCreateClient(
        deviceIdentifier: DeviceIdentifier,
        deviceCapabilities: LiveStreamClient.DeviceCapabilities): LiveStreamClient {
        var client = clients[ deviceIdentifier ]

        // A miss builds a full new graph through createClient and stores it. Nothing in this class
        // removes entries, so a device keeps its first client.
        if (client == null) {
            client = createClient(deviceIdentifier, deviceCapabilities)
            clients[deviceIdentifier] = client
        }

        return client
    }
}

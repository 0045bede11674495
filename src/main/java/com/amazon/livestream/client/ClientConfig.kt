package com.amazon.livestream.client

import android.content.Context
import com.amazon.livestream.credentials.CredentialProvider
import com.amazon.livestream.metrics.TimingReporter
import com.amazon.livestream.logging.LogRedactor
import com.amazon.livestream.sdp.CodecFilter
import com.amazon.livestream.sdp.peer.PeerSession.IceServerConfig

/**
 *
 * Configuration for the LiveStream client.
 *
 */
class ClientConfig(
    val applicationContext: Context,
    /**
     * Returns the application name
     */
    val appName: String,
    /**
     * Returns the application version
     */
    val appVersion: String,
    /**
     * Returns signaling http endpoint
     */
    val signalingHttpEndpoint: String,
    /**
     * Returns credential provider for authorization
     */
    val accessTokenProvider: CredentialProvider,
    /**
     * Returns the upper limit of concurrent LiveStream connections
     */
    val connectionLimit: Int,
    /**
     * Returns the logger to use when generating log messages
     */
    val logger: LogRedactor,
    /**
     * Returns the metrics reported for the client
     */
    val metricsReporter: TimingReporter,
    /**
     * Returns list of server configurations used for ICE.
     */
    val extensions: List<IceServerConfig>?,
    /**
     * Returns statistics configuration.
     */
    val statisticsConfiguration: ConnectionOptions,

    /**
     * Returns the video codec configuration used for the client
     */
    val videoCodecConfig: CodecFilter?,

    /**
     * Returns the audio codec configuration used for the client
     */
    val audioCodecConfig: CodecFilter?
) {
    companion object
}

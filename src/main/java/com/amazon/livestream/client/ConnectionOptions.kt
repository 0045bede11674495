package com.amazon.livestream.client

import java.util.concurrent.TimeUnit

/**
 * Options for configuring Livestream session connection configurations
 */
class ConnectionOptions (
        /**
         * Enable connection optimizations
         */
        val enabled: Boolean = false,

        /**
         * Max time in milliseconds to receive a bind response from Livestream after a session starts
         */
        val connectTimeout: Long = TimeUnit.SECONDS.toMillis(5),

        /**
         * Max time in milliseconds the Livestream connection can live while idle
         */
        val idleTimeout: Long = TimeUnit.SECONDS.toMillis(30)
)

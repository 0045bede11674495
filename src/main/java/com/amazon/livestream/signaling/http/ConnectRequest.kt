/*
 * Connect request body; each instance gets a fresh random attemptId, and restart and renegotiate
 * default to false.
 */
package com.amazon.livestream.signaling.http

import java.util.UUID

internal class ConnectRequest (
    val dsn: String,
    val deviceType: String,
    val sdpOffer: String,
    var attempt: Int,
    val attemptId: String = UUID.randomUUID().toString(),
    val restart: Boolean = false,
    val renegotiate: Boolean = false
)

/*
 * Connect result; requestToken later identifies the session.
 */
package com.amazon.livestream.signaling.http

internal class ConnectResponse(
    val requestToken: String,
    val sdpAnswer: String,
    val sessionToken: String
)

/*
 * Disconnect body naming the session token; clientId defaults to AndroidClient.
 */
package com.amazon.livestream.signaling.http

internal class DisconnectRequest(
    val requestToken: String,
    val clientId: String = "AndroidClient"
)

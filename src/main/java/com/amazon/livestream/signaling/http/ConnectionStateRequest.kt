package com.amazon.livestream.signaling.http

/**
 * Body of a connection state poll for an established session.
 */
internal class ConnectionStateRequest (
    /**
     * [requestToken] is returned to the client app in the response from calling the connect() method
     * It is used to request the state of a live streaming session
     */
    val requestToken: String
)

/*
 * Readiness is read fresh from ConnectivityManager on every isReady call, with nothing cached.
 */
package com.amazon.livestream.audio

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the signaling endpoint can be reached: ready while the device has a connected or
 * connecting network.
 */
internal class SignalingEndpointProvider(context: Context) : Readiness {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * With no active network, activeNetworkInfo is null, which reads as not ready.
     */
    override fun isReady(): Boolean =
        connectivityManager.activeNetworkInfo?.isConnectedOrConnecting ?: false
}

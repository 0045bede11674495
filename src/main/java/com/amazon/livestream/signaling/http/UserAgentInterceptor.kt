/*
 * Sets one fixed header on each OkHttp request before passing it down the chain.
 */
package com.amazon.livestream.signaling.http

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the application name and version, with the Android version and device, in the User-Agent
 * header of every request.
 */
internal class UserAgentInterceptor(appName: String, appVersion: String) : Interceptor {
    /**
     * Built once per interceptor from the build properties; appName "App" and appVersion "1.0"
     * give a value starting "App/1.0 (Android: ".
     */
    private val userAgent =
        "$appName/$appVersion (Android: ${Build.VERSION.RELEASE}; Device: ${Build.BRAND} ${Build.MODEL})"

    /**
     * header replaces any User-Agent already on the request rather than adding a second one.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}

/*
 * OkHttp interceptor that asks the CredentialProvider for a token on every request and attaches it
 * as a header. A provider failure or an empty token is thrown as AuthenticationException, which is
 * an IOException, so the call fails instead of going out unauthenticated.
 */
package com.amazon.livestream.signaling.http

import android.text.TextUtils
import com.amazon.livestream.credentials.CredentialProvider
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

internal class AccessTokenInterceptor(
    private val accessTokenProvider: CredentialProvider
) : Interceptor {

    /**
     * header() below replaces any existing value of this header rather than adding a second one.
     */
    private val headerName = "x-amz-access-token"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Get Access Token
        val accessToken = try {
            accessTokenProvider.getCredential()
        } catch (e: Exception) {
            throw AuthenticationException("Failed to get access token", e)
        }

        // Check if the access token is empty
        if (TextUtils.isEmpty(accessToken)) {
            throw AuthenticationException("AccessTokenProvider returned an empty access token")
        }

        // Add an x-amz-access-token header to the request
        val request = chain.request().newBuilder()
            .header(headerName, accessToken)
            .build()

        return chain.proceed(request)
    }
}

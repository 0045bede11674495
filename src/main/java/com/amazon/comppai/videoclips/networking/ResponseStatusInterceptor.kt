package com.amazon.comppai.videoclips.networking

import com.amazon.comppai.networking.AuthenticationException
import java.io.FileNotFoundException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * An OkHttp interceptor to unwrap response and throw explicit transcoding exceptions.
 *
 * 200: let response flow through as normal
 * 201\202: throw a retryable VideoClipTranscodingException
 * 403: throw an AuthenticationException
 * 404: throw a FileNotFoundException
 * 429\500: throw a non-retryable VideoClipTranscodingException
 * other: throw a retryable VideoClipTranscodingException
 */
class ResponseStatusInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The status is checked only after the full request chain has run.
        val response = chain.proceed(chain.request())

        // Only a 200 response is returned; every other status code throws.
        return when (response.code()) {
            200 -> response
            // A 201 or 202 means transcoding has not finished yet, so a later retry may succeed.
            202 -> throw VideoClipTranscodingException(true, "transcoding request is in progress")
            201 -> throw VideoClipTranscodingException(true, "transcoding request was created")
            403 -> throw AuthenticationException()
            404 -> throw FileNotFoundException()
            // A 429 or 500 is treated as final and is not retried, which differs from the default
            // case.
            429, 500 -> throw VideoClipTranscodingException(false)
            else -> throw VideoClipTranscodingException(true)
        }
    }

    companion object
}

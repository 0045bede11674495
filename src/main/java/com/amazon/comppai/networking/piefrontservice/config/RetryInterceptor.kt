/*
 * Sends each OkHttp request and retries it on IOException according to a RetryPolicy picked by the
 * URL matcher. Successful responses return at once, while any other status is turned by
 * parseErrorResponse into a thrown PieFSRequestFailedException. For each IOException the policy's
 * shouldRetry decides and counts the attempt; the thread then sleeps the policy's backoff, and the
 * optional modifier may rebuild the request before the next attempt.
 */
package com.amazon.comppai.networking.piefrontservice.config

import com.amazon.comppai.networking.piefrontservice.exceptions.PieFSRequestFailedException
import com.amazon.comppai.utils.LogUtils
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream
import java.util.Scanner

/** Rebuilds a request for the next attempt from the retry count and the last request. */
typealias RequestModifier = (Int, Request) -> Request

/**
 * An OkHttp interceptor that processes retry logic based on the given retry policy generator for
 * a specific URL.
 */
class RetryInterceptor(
    private val gson: Gson,
    private val retryLogicUrlMatcher: (String) -> Pair<RetryPolicy, RequestModifier?>?
) :
    Interceptor {

    /**
     * Intercept overwrites this with a matched policy's non-default tag, and the new value stays
     * for later calls on this instance.
     */
    private var tag = "RetryInterceptor"

    // Name of the HTTP header field that indicates the type of the exception
    private val errorTypeHeaderName = "x-amzn-ErrorType"

    @Suppress("RethrowCaughtException")
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // URLs with no match get a null policy and modifier, so a failure is logged once and
        // rethrown without retrying.
        var (retryPolicy, requestGenerationModifier) = retryLogicUrlMatcher(request.url().toString()) ?: Pair(null, null)
        if (retryPolicy != null && retryPolicy.tag != RetryPolicy.defaultTag) {
            tag = retryPolicy.tag
        }

        var retry = false
        do {
            var response: Response? = null
            try {
                response = chain.proceed(request)
                // Any 2xx response is returned untouched; other statuses fall through to
                // parseErrorResponse, which always throws.
                if (response.isSuccessful) return response
                parseErrorResponse(response)
            } catch (e: IOException) {
                // shouldRetry increments the policy's retryCount, so the log below numbers the
                // attempt that just failed: with maxRetries 2, the first failure prints (1/3).
                retry = retryPolicy?.shouldRetry(e) ?: false
                LogUtils.logError(
                    tag,
                    "Got error on request attempt " +
                        "(${retryPolicy?.retryCount ?: 1}/${(retryPolicy?.maxRetries ?: 0) + 1}): " +
                        "${scrubbedUrl(request)}, retrying again: $retry, exception:${e.message}"
                )
                if (retry && retryPolicy != null) {
                    try {
                        val sleepDelay = retryPolicy.backoffDelayMs
                        LogUtils.logDebug(tag, "Scheduled retry for ${scrubbedUrl(request)} to execute in $sleepDelay ms")
                        Thread.sleep(sleepDelay) // Sleep for backoff
                    } catch (ignored: InterruptedException) {
                    }
                    // The modifier receives the already incremented count, so the first retry
                    // passes 1.
                    if (requestGenerationModifier != null) request = requestGenerationModifier(retryPolicy.retryCount, request)
                    // continue jumps to the while check, where retry is true, so another attempt
                    // runs.
                    continue
                }
                LogUtils.logDebug(tag, "Reached max retries for ${scrubbedUrl(request)}")
                response?.close()
                throw e
            }
        } while (retry)
        throw IOException("Reached max retries")
    }

    private fun scrubbedUrl(request: Request): String {
        return LogUtils.scrubDsn(request.url().toString())
    }

    @Suppress("UnnecessaryVariable")
    private fun parseErrorResponse(response: Response) {
        var exceptionName = response.header(errorTypeHeaderName, "") ?: ""
        var responseString = ""
        var errorMessage = ""
        var exceptionCode = ""

        try {
            response.body()?.run {
                responseString = readAll(byteStream())

                if (responseString.isNotEmpty()) {
                    val errorInfo = gson.fromJson(responseString, ErrorInfo::class.java)
                    errorMessage = errorInfo?.message ?: ""
                    exceptionCode = errorInfo?.exceptionCode ?: ""
                }
            }
        } catch (exception: Exception) {
            // Parse failures are only logged; the exception below is still thrown with whatever
            // fields were filled.
            LogUtils.logError(tag, "Failed to parse error response from network call failure: ${LogUtils.scrub(responseString)}")
        } finally {
            // Closes the body whether or not parsing succeeded.
            response.body()?.close()
        }

        throw PieFSRequestFailedException(
            statusCode = response.code(),
            message = errorMessage,
            response = responseString,
            exceptionCode = exceptionCode,
            errorTypeHeader = exceptionName
        )
    }

    companion object {
        /**
         * The \\A delimiter matches only the start of input, so next() returns the whole stream;
         * an empty stream gives an empty string, and use closes the scanner.
         */
        fun readAll(inputStream: InputStream): String = Scanner(inputStream).useDelimiter("\\A").use {
            if (it.hasNext()) it.next() else ""
        }
    }
}

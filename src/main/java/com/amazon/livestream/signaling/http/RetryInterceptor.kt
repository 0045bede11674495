/*
 * Retries failed requests under a policy chosen per URL. A matcher maps the URL to a RetryPolicy
 * and an optional request rewriter. Each non-success response is turned into a thrown
 * PieFsNetworkCallException carrying the status code and any error details from the body.
 * IOExceptions caught from an attempt go to the policy, which decides whether to sleep, rewrite
 * and resend, or to stop and rethrow the last exception.
 */
package com.amazon.livestream.signaling.http

import com.amazon.livestream.logging.LogRedactor
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.util.Scanner

private const val ERROR_TYPE_HEADER = "x-amzn-ErrorType"

public class RetryInterceptor(
    private val retryLogicUrlMatcher: (String) -> Pair<RetryPolicy, ((Int, Request) -> Request)?>,
    private val logger: LogRedactor,
) : Interceptor {
    private val TAG = "SignalingClient"

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // The matcher is called on every intercept, so policy state belongs to this one request.
        val policyAndRequestRewriter = retryLogicUrlMatcher(request.url().toString())
        return if (policyAndRequestRewriter != null) {
            val (retryPolicy, requestRewriter) = policyAndRequestRewriter
            var retry = false
            do {
                var response: Response? = null
                try {
                    response = chain.proceed(request)
                    if (response != null && response.isSuccessful) {
                        return response
                    }
                    // A non-success response is converted into a thrown PieFsNetworkCallException;
                    // the catch below handles only IOExceptions.
                    throwServiceError(response = response)
                } catch (ioe: IOException) {
                    retry = retryPolicy.shouldRetry(ioe)
                    logger.log(
                        LogRedactor.LogLevel.ERROR,
                        TAG,
                        "Got error on request attempt (${retryPolicy.attempt}/${retryPolicy.maxRetries + 1}): " +
                            describeRequest(request) +
                            ", retrying again: " + retry + ", exception:" + ioe.message,
                    )
                    if (!retry) {
                        logger.log(LogRedactor.LogLevel.DEBUG, TAG, "Reached max retries for " + describeRequest(request))
                        response?.close()
                        // The last exception is rethrown, so the caller sees the error of the
                        // final attempt rather than a generic one.
                        throw ioe
                    }
                    try {
                        val backoffIntervalMs = retryPolicy.delayMillis()
                        logger.log(
                            LogRedactor.LogLevel.DEBUG,
                            TAG,
                            "Scheduled retry for " + describeRequest(request) + " to execute in " + backoffIntervalMs + " ms",
                        )
                        // Sleeps on the calling thread, which for enqueued calls is an OkHttp
                        // dispatcher thread.
                        Thread.sleep(backoffIntervalMs)
                    } catch (ie: InterruptedException) {
                    }
                    if (requestRewriter != null) {
                        // Rewriting happens after the wait and before the next proceed, using the
                        // policy's attempt count at that moment.
                        request = requestRewriter(retryPolicy.attempt, request)
                    }
                }
            } while (retry)
            throw IOException("Reached max retries")
        } else {
            chain.proceed(request)
        }
    }

    private fun describeRequest(request: Request): String {
        val url = request.url().toString()
        return logger.redactPieDsn(url)
    }

    private fun throwServiceError(response: Response) {
        var shortHttpResponse = ""
        var resultCode = ""
        var errorCode = ""
        // Holds the x-amzn-ErrorType header value, or an empty string when the header is absent.
        val contentType =
            response.header(
                ERROR_TYPE_HEADER,
                "",
            ) ?: ""
        response.body()?.use { responseBody ->
            try {
                val responseBodyString = readStream(responseBody.byteStream())
                val maskedResponse = logger.maskAll(responseBodyString)
                val responseJson = JSONObject(responseBodyString)
                val message = responseJson.optString("message", "")
                val exceptionCode = responseJson.getString("exceptionCode")
                // These assignments come after all parsing. If exceptionCode is missing or the
                // body is not JSON, all three stay empty rather than partly filled.
                shortHttpResponse = maskedResponse
                resultCode = message
                errorCode = exceptionCode
            } catch (je: Exception) {
                // In some cases, the response body will not contain the error information
            } finally {
                responseBody.close()
            }
        }
        // The status code is carried even when the body gave no details; createNetworkException in
        // the client reads it back as httpCode.
        throw PieFsNetworkCallException(response.code(), shortHttpResponse, resultCode, errorCode, contentType)
    }

    private fun readStream(stream: InputStream): String {
        // The \\A delimiter matches only the start of input, so next() returns the whole stream as
        // one token, and an empty stream gives an empty string.
        return Scanner(stream).useDelimiter("\\A").use {
            if (it.hasNext()) it.next() else ""
        }
    }
}

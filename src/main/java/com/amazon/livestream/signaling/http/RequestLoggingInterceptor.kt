/*
 * Stamps each outgoing request with a fresh random request id and the current UTC time in headers.
 * It logs the request's redacted URL before sending and again once a response returns, with both
 * lines tagged by that id so they can be matched.
 */
package com.amazon.livestream.signaling.http

import com.amazon.livestream.logging.LogRedactor
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

private const val REQUEST_ID_HEADER = "x-amzn-requestid"
private const val DATE_PATTERN = "EEE, d MMM yyyy HH:mm:ss z"
private const val DATE_HEADER = "X-Amz-Date"

public class RequestLoggingInterceptor(
    private val logger: LogRedactor,
) : Interceptor {
    private val TAG = "SignalingClient"
    /**
     * SimpleDateFormat is not thread-safe and one interceptor serves concurrent calls, hence the
     * lock around format. Locale.US keeps day and month names in English.
     */
    private val dateFormat =
        SimpleDateFormat(DATE_PATTERN, Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestId = UUID.randomUUID().toString()
        val request =
            chain.request().newBuilder()
                .header(REQUEST_ID_HEADER, requestId)
                .header(DATE_HEADER, synchronized(dateFormat) { dateFormat.format(Date()) })
                .build()
        logger.log(LogRedactor.LogLevel.VERBOSE, TAG, "Executing request $requestId (${describeRequest(request)})")
        // If proceed throws, the exception propagates and no "Received" line is logged.
        val response = chain.proceed(request)
        logger.log(LogRedactor.LogLevel.VERBOSE, TAG, "Received response for request $requestId (${describeRequest(request)})")
        return response
    }

    private fun describeRequest(request: Request): String {
        val url = request.url().toString()
        return logger.redactPieDsn(url)
    }
}

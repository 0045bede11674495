/*
 * After each failure the caller asks shouldRetry, which counts the attempt and looks for a reason
 * to stop. When a retry is allowed, the caller waits delayMillis, which grows with the count. A
 * new instance is needed for each request because attempt never resets.
 */
package com.amazon.livestream.signaling.http

import com.amazon.livestream.audio.Readiness
import com.amazon.livestream.audio.isAuthenticationError
import com.amazon.livestream.audio.isClientsLimitExceeded
import com.amazon.livestream.audio.isDeviceOffline
import com.amazon.livestream.audio.isInvalidInput
import com.amazon.livestream.audio.isNotAuthorized
import com.amazon.livestream.audio.isPrivacyMode
import com.amazon.livestream.audio.isRetryableStatusCode
import com.amazon.livestream.logging.LogRedactor
import kotlin.math.pow

/**
 * Retry decisions for one request made through [RetryInterceptor], with exponential backoff.
 */
class RetryPolicy(
    private val networkUtils: Readiness,
    private val logger: LogRedactor,
    val maxRetries: Int,
    private val backoffMultiplier: Double,
    private val initialDelayMillis: Long
) {
    /**
     * Number of retries granted so far; every call to [shouldRetry] counts.
     */
    var attempt = 0
        private set

    /**
     * The first retry waits [initialDelayMillis], each later one [backoffMultiplier] times longer.
     */
    fun delayMillis(): Long = Math.round(backoffMultiplier.pow(attempt - 1) * initialDelayMillis)

    fun shouldRetry(e: Throwable): Boolean {
        // Counted before any check, so a refused call still raises attempt.
        attempt++
        val reason = when {
            // Checks run in order and the first match gives the reason. With maxRetries 3 the
            // fourth call refuses whatever the error, and maxRetries 0 refuses the first call.
            attempt > maxRetries -> "reached max retries"
            !networkUtils.isReady() -> "network isn't available"
            e.isAuthenticationError() || e.isNotAuthorized() -> "authentication or authorization failed"
            e.isInvalidInput() || e.isClientsLimitExceeded() -> "request can't succeed on retry"
            e.isDeviceOffline() || e.isPrivacyMode() -> "device is offline or in privacy mode"
            // Status codes are judged only for PieFsNetworkCallException; any other error that
            // matches none of the checks above is retried.
            e is PieFsNetworkCallException && !isRetryableStatusCode(e.httpCode) -> "status ${e.httpCode} isn't retryable"
            else -> null
        }
        // Only refusals are logged, at debug level.
        reason?.let { logger.log(LogRedactor.LogLevel.DEBUG, "RetryPolicy", "Avoiding retries because $it") }
        return reason == null
    }
}

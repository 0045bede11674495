package com.amazon.comppai.networking.piefrontservice.config

import com.amazon.comppai.networking.piefrontservice.exceptions.PieFSRequestFailedException
import okhttp3.Request

/**
 * Contains predefined retry policies for different request categories
 */
object RetryPolicies {
    private val HttpErrorFiveHundredOrAboveFilter: (Throwable) -> Boolean = ServerErrorFilter::matches
    private val PieFsResourceNotFoundExceptionFilter: (Throwable) -> Boolean = ResourceNotFoundFilter::matches
    /**
     * Combined with the server-error filter in deviceTimeoutPolicy, so either condition allows a
     * retry.
     */
    private val DeviceTimeoutExceptionFilter: (Throwable) -> Boolean = DeviceTimeoutFilter::matches

    private const val DEVICE_MESSAGING_FAILED_TIMEOUT = "Device messaging failed: Timeout waiting for device response"

    /**
     * Filter for HTTP server errors (500s)
     */
    private object ServerErrorFilter {
        fun matches(error: Throwable): Boolean {
            // Every status of 500 or above counts, including non-standard codes above 599.
            return error is PieFSRequestFailedException && error.statusCode >= 500
        }
    }

    /**
     * Filter for PieFsResourceNotFoundException
     * This is used to check if the error is related to a resource not found.
     */
    private object ResourceNotFoundFilter {
        fun matches(error: Throwable): Boolean =
            error is PieFSRequestFailedException &&
                error.errorTypeHeader?.contains("PieFsResourceNotFoundException", ignoreCase = true) == true
    }

    private object DeviceTimeoutFilter {
        /**
         * The whole timeout sentence must appear in the message, ignoring case. A shorter or
         * reworded message will not trigger a retry.
         */
        fun matches(error: Throwable): Boolean =
            error is PieFSRequestFailedException &&
                error.message?.contains(DEVICE_MESSAGING_FAILED_TIMEOUT, ignoreCase = true) == true
    }

    /**
     * Standard retry policy for general HTTP requests
     */
    fun httpServerErrorPolicy(): (String) -> Pair<RetryPolicy, ((Int, Request) -> Request)?> = {
        RetryPolicy(
            maxRetries = 3,
            backoffMultiplier = 1.2,
            initialDelayMs = 500L,
            retryableErrorFilters = listOf(HttpErrorFiveHundredOrAboveFilter)
        ) to null
    }

    /*
     * Policy for device timeout requests
     */
    fun deviceTimeoutPolicy(): (String) -> Pair<RetryPolicy, ((Int, Request) -> Request)?> = {
        RetryPolicy(
            maxRetries = 6,
            backoffMultiplier = 1.2,
            initialDelayMs = 5000L,
            retryableErrorFilters = listOf(DeviceTimeoutExceptionFilter, HttpErrorFiveHundredOrAboveFilter)
        ) to null
    }

    /**
     * Retry policy for resource not found errors
     */
    fun resourceNotFoundPolicy(): (String) -> Pair<RetryPolicy, ((Int, Request) -> Request)?> = { url ->
        val (maxRetries, initialDelayMs) = when {
            // Geofence-crossing requests get 5 retries starting at 5000 ms. Every other URL gets 3
            // retries starting at 2000 ms. The match is a plain substring test on the URL.
            url.contains("users/crossGeofence") -> 5 to 5000L
            else -> 3 to 2000L
        }

        RetryPolicy(
            maxRetries = maxRetries,
            backoffMultiplier = 1.2,
            initialDelayMs = initialDelayMs,
            retryableErrorFilters = listOf(PieFsResourceNotFoundExceptionFilter)
        ) to null
    }

    /**
     * Exposes the same filter instance the resource-not-found policy uses, so both retry on the
     * same header rule.
     */
    val resourceNotFoundFilter: (Throwable) -> Boolean get() = PieFsResourceNotFoundExceptionFilter

    /**
     * Scheduling request retry policy.
     */
    fun schedulingPolicy(): (String) -> Pair<RetryPolicy, ((Int, Request) -> Request)?> {
        // Each call of the returned function works out its own filters from its own URL, so
        // requests on other threads do not share them.
        return { url ->
            var retryFilters: List<(Throwable) -> Boolean> = emptyList()
            val isOverviewRequest = url.contains("GetSchedulingOverview") || url.contains("GetSchedulingPreferences")
            if (isOverviewRequest) {
                // Only the scheduling overview and preferences requests retry, and only on a
                // resource-not-found error header.
                retryFilters = listOf(resourceNotFoundFilter)
            }

            RetryPolicy(
                maxRetries = 3,
                backoffMultiplier = 1.2,
                initialDelayMs = 2000L,
                retryableErrorFilters = retryFilters
            ) to null
        }
    }
}

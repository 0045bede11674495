package com.amazon.comppai.networking.piefrontservice.config

import android.content.Context
import android.net.ConnectivityManager
import com.amazon.comppai.ComppaiApplication
import com.amazon.comppai.utils.LogUtils
import kotlin.math.pow

/**
 * A retry policy that controls [RetryInterceptor]'s retry behavior for a specific URL.
 */
@Suppress("UnnecessaryParentheses")
class RetryPolicy(
    // Maximum number of retries
    val maxRetries: Int = 2,
    // Multiplied to initial sleep delay at the end of each previous retry
    private val backoffMultiplier: Double = 1.0,
    private val initialDelayMs: Long = 500,
    // If the exception matches any of the exception filters then we don't retry
    private val exceptionFilters: List<((Throwable) -> Boolean)> = listOf(),
    val tag: String = defaultTag,
    // When given, only an exception that matches one of these filters is retried
    private val retryableErrorFilters: List<((Throwable) -> Boolean)>? = null
) {
    // Mutable properties
    var retryCount = 0
        /**
         * Only shouldRetry advances the count, and one policy instance keeps counting across every
         * request that shares it.
         */
        private set

    private val connectivityManager =
        ComppaiApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Exponent retryCount - 1, so the first retry waits exactly initialDelayMs.
     */
    val backoffDelayMs: Long
        // Calculates the backoff delay for the current retry count
        get() = Math.round(backoffMultiplier.pow(retryCount - 1) * initialDelayMs)

    /**
     * With no active network the result is false and no retry happens.
     */
    private val isNetworkAvailable: Boolean
        get() = connectivityManager.activeNetworkInfo?.isConnectedOrConnecting ?: false

    /**
     * The checks run in order and the first match decides. The count rises even when an early
     * check refuses. Timeouts return true before exceptionFilters are consulted, so a filter can't
     * veto a timeout retry.
     */
    fun shouldRetry(e: Throwable): Boolean {
        retryCount++
        if (retryCount > maxRetries) {
            logReason("Avoiding additional retries because reached max retries")
            return false
        }
        if (!isNetworkAvailable) {
            logReason("Avoiding retries because device isn't connected to internet")
            return false
        }
        if (PieFsErrors.isAuthenticationError(e)) {
            logReason("Avoiding retries due to authentication exception")
            return false
        }
        if (PieFsErrors.isCustomerNotAuthorized(e)) {
            logReason("Avoiding retries because customer is not authorized to access device")
            return false
        }
        if (PieFsErrors.isDeviceDeregisteredOrInvalid(e)) {
            logReason("Avoiding retries due to a device related exception")
            return false
        }
        if (PieFsErrors.isTimeoutException(e)) {
            logReason("Retrying due to timeout")
            return true
        }
        if (exceptionFilters.any { PieFsErrors.matchesAnyCause(e, it) }) {
            logReason("Avoiding retries because exception filters do not allow it")
            return false
        }
        if (retryableErrorFilters != null && retryableErrorFilters.none { PieFsErrors.matchesAnyCause(e, it) }) {
            logReason("Avoiding retries because the exception is not one this policy retries")
            return false
        }
        return true
    }

    private fun logReason(reason: String) {
        LogUtils.logDebug(tag, reason)
    }

    companion object {
        const val defaultTag = "RetryLogic"
    }
}

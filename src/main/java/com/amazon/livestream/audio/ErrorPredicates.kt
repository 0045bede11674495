package com.amazon.livestream.audio

import com.amazon.livestream.signaling.http.AuthenticationException
import com.amazon.livestream.signaling.http.PieFsNetworkCallException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Returns true if [predicate] matches this throwable or one of its causes,
 * checking at most five throwables of the cause chain.
 */
internal fun Throwable.anyInCauseChain(predicate: (Throwable) -> Boolean): Boolean {
    // A chain shorter than five ends at a null cause and returns false; a self-referencing cause
    // chain cannot loop because the walk stops after five checks.
    var current = this
    repeat(5) {
        if (predicate(current)) return true
        current = current.cause ?: return false
    }
    return false
}

/**
 * Check if the throwable, or one of its causes, indicates an authentication error:
 * an [AuthenticationException], or a 400 [PieFsNetworkCallException] that reports
 * invalid input or a request that is not authorized.
 */
internal fun Throwable.isAuthenticationError(): Boolean {
    return anyInCauseChain { throwable ->
        if (throwable is AuthenticationException) return@anyInCauseChain true

        // Two 400 signatures: invalid input, or a request that is not authorized
        if (throwable is PieFsNetworkCallException) {
            // Both branches require httpCode 400, so the same header or code on any other status
            // is not treated as an authentication error.
            return@anyInCauseChain (throwable.httpCode == 400 &&
                (throwable.errorTypeHeader.contains("PieFsInvalidInputException", ignoreCase = true) ||
                    throwable.exceptionCode.equals("INVALID_INPUT", ignoreCase = true))) ||
                (throwable.httpCode == 400 &&
                    (throwable.errorTypeHeader.contains("PieFsCustomerNotAuthorizedException", ignoreCase = true) ||
                        throwable.message?.contains("Request is not authorized", ignoreCase = true) == true))
        }
        // Throwables that are neither type never match, whatever their message says.
        false
    }
}

/**
 * Returns false for client error status codes that are not worth retrying.
 */
internal fun isRetryableStatusCode(statusCode: Int): Boolean = when (statusCode) {
    // Client errors listed here fail the same way on every retry; any other code, including 5xx,
    // 429 and codes outside the HTTP range, counts as retryable.
    400,  // Bad Request
    401,  // Unauthorized
    403,  // Forbidden
    405,  // Method Not Allowed
    422   // Unprocessable Entity
    -> false
    else -> true
}

/**
 * Check if the throwable, or one of its causes, indicates a not authorized error (403).
 */
internal fun Throwable.isNotAuthorized(): Boolean {
    return anyInCauseChain { throwable ->
        if (throwable !is PieFsNetworkCallException || throwable.httpCode != 403) return@anyInCauseChain false
        // The message check is null-safe: a missing message never matches.
        throwable.errorTypeHeader.contains("PieFsCustomerNotAuthorizedException", ignoreCase = true) ||
            throwable.exceptionCode.equals("CUSTOMER_NOT_AUTHORIZED", ignoreCase = true) ||
            throwable.message?.contains("Authorization failure", ignoreCase = true) == true
    }
}

/**
 * Check if the throwable, or one of its causes, indicates an invalid input
 * or deregistered device error (403).
 */
internal fun Throwable.isInvalidInput(): Boolean {
    // Matches only on 403; the same invalid-input signature on 400 is reported by
    // isAuthenticationError instead.
    return anyInCauseChain { throwable ->
        throwable is PieFsNetworkCallException && throwable.httpCode == 403 &&
            (throwable.errorTypeHeader.contains("PieFsInvalidInputException", ignoreCase = true) ||
                throwable.exceptionCode.equals("INVALID_INPUT", ignoreCase = true) ||
                throwable.exceptionCode.equals("DEVICE_DEREGISTERED", ignoreCase = true) ||
                throwable.errorTypeHeader.contains("PieFsDeviceDeregisteredException", ignoreCase = true))
    }
}

/**
 * Check if the throwable, or one of its causes, indicates a device offline error.
 */
internal fun Throwable.isDeviceOffline(): Boolean {
    // Unlike the other predicates, this comparison is exact and case-sensitive.
    return anyInCauseChain { throwable ->
        throwable is PieFsNetworkCallException &&
            throwable.exceptionCode == "DEVICE_OFFLINE"
    }
}

/**
 * Check if the throwable, or one of its causes, indicates a privacy mode error.
 */
internal fun Throwable.isPrivacyMode(): Boolean {
    return anyInCauseChain { throwable ->
        throwable is PieFsNetworkCallException &&
            (
                throwable.exceptionCode == "PRIVACY_MODE" ||
                    throwable.errorTypeHeader.contains("PieFsPrivacyModeException", ignoreCase = true)
                )
    }
}

/**
 * Check if the throwable, or one of its causes, indicates a network connectivity error:
 * - SocketTimeoutException, SocketException, UnknownHostException
 * - a message about a failed https connection, an unreachable network or a connection reset by peer
 */
internal fun Throwable.isNetworkError(): Boolean {
    return anyInCauseChain { throwable ->
        when {
            throwable is SocketTimeoutException -> true
            throwable is SocketException -> true
            throwable is UnknownHostException -> true

            // Message checks are case-sensitive substring matches, so they catch wrapped
            // exceptions whose type is not a socket exception.
            throwable.message?.contains("failed to open authenticated https connection") == true -> true
            throwable.message?.contains("Network is unreachable") == true -> true
            throwable.message?.contains("reset by peer") == true -> true

            else -> false
        }
    }
}

/**
 * Check if the throwable, or one of its causes, indicates connected clients limit exceeded.
 */
internal fun Throwable.isClientsLimitExceeded(): Boolean {
    // Uses contains rather than equals on the code, so codes that only embed this text also match.
    return anyInCauseChain { throwable ->
        throwable is PieFsNetworkCallException &&
            (
                throwable.exceptionCode.contains("CONNECTED_CLIENTS_LIMIT_EXCEEDED_ERROR", ignoreCase = true) ||
                    throwable.errorTypeHeader.contains("PieFsConnectedClientsLimitExceededException", ignoreCase = true)
                )
    }
}

/**
 * Check if the throwable, or one of its causes, is a [PieFsNetworkCallException]
 * with one of the known exception codes.
 */
internal fun Throwable.isKnownError(): Boolean {
    return anyInCauseChain { throwable ->
        if (throwable !is PieFsNetworkCallException) return@anyInCauseChain false
        // The list is rebuilt on every check; comparison is exact and case-sensitive.
        throwable.exceptionCode in listOf(
            "DEVICE_OFFLINE",
            "INVALID_INPUT",
            "DEVICE_DEREGISTERED",
            "INTERNAL_ERROR",
            "CONNECTED_CLIENTS_LIMIT_EXCEEDED_ERROR",
            "CUSTOMER_NOT_AUTHORIZED",
            "PRIVACY_MODE",
        )
    }
}

package com.amazon.comppai.networking.piefrontservice.config

import com.amazon.comppai.networking.AuthenticationException
import com.amazon.comppai.networking.piefrontservice.exceptions.PieFSRequestFailedException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

@Suppress("VariableNaming")
interface PieFsErrors {
    /**
     * Object containing error predicate matchers for PieFS errors.
     */
    @Suppress("UndocumentedPublicProperty")
    companion object ErrorMatchers {
        const val NOT_FOUND_STATUS_CODE = 404
        const val GONE_STATUS_CODE = 410
        /**
         * Exception codes are compared ignoring case by the matchers below.
         */
        const val DEVICE_DEREGISTERED_EXCEPTION_CODE = "DEVICE_DEREGISTERED"
        const val INVALID_INPUT_EXCEPTION_CODE = "INVALID_INPUT"
        const val CUSTOMER_NOT_AUTHORIZED_EXCEPTION_CODE = "CUSTOMER_NOT_AUTHORIZED"

        /**
         * Checks if the exception indicates an authentication error.
         */
        fun isAuthenticationError(e: Throwable): Boolean {
            // Only status 400 counts here. An invalid-input or customer-not-authorized marker
            // under 403 is handled by the checks below, so the same marker maps to different
            // outcomes depending on the status code.
            return matchesAnyCause(e) { error ->
                error is AuthenticationException || (
                    error is PieFSRequestFailedException && error.statusCode == 400 && (
                        error.errorTypeHeader?.contains(
                            "PieFsInvalidInputException",
                            ignoreCase = true
                        ) == true ||
                            error.exceptionCode.equals(INVALID_INPUT_EXCEPTION_CODE, ignoreCase = true) ||
                            error.message?.contains("Request is not authorized", ignoreCase = true) == true ||
                            error.errorTypeHeader?.contains("PieFsCustomerNotAuthorizedException", ignoreCase = true) == true
                        )
                    )
            }
        }

        /**
         * Checks if the exception indicates customer authorization failure.
         */
        fun isCustomerNotAuthorized(e: Throwable): Boolean {
            // Any one of the header, exception code or message marker is enough, but only together
            // with status 403.
            return matchesAnyCause(e) { error ->
                error is PieFSRequestFailedException &&
                    error.statusCode == 403 &&
                    (
                        error.errorTypeHeader?.contains("PieFsCustomerNotAuthorizedException", ignoreCase = true) == true ||
                            error.exceptionCode.equals(CUSTOMER_NOT_AUTHORIZED_EXCEPTION_CODE, ignoreCase = true) ||
                            error.message?.contains("Authorization failure", ignoreCase = true) == true
                        )
            }
        }

        /**
         * Checks if the exception indicates device has been deregistered or is invalid.
         */
        fun isDeviceDeregisteredOrInvalid(e: Throwable): Boolean {
            // Shares the invalid-input markers with isAuthenticationError but requires 403, so a
            // 403 invalid-input error reads as deregistered, not as an authentication failure.
            return matchesAnyCause(e) { error ->
                error is PieFSRequestFailedException &&
                    error.statusCode == 403 &&
                    (
                        error.errorTypeHeader?.contains("PieFsInvalidInputException", ignoreCase = true) == true ||
                            error.exceptionCode.equals(INVALID_INPUT_EXCEPTION_CODE, ignoreCase = true) ||
                            error.exceptionCode.equals(DEVICE_DEREGISTERED_EXCEPTION_CODE, ignoreCase = true) ||
                            error.errorTypeHeader?.contains("PieFsDeviceDeregisteredException", ignoreCase = true) == true
                        )
            }
        }

        /**
         * Checks if this is a network connectivity error.
         */
        fun isNetworkError(e: Throwable): Boolean {
            // The cause walk lets wrapped socket or DNS failures count as network errors too.
            return matchesAnyCause(e, NetworkErrorFilter::matches)
        }

        /**
         * Checks if this is a resource not found error.
         */
        fun isNotFound(e: Throwable): Boolean {
            return matchesAnyCause(e, NotFoundFilter::matches)
        }

        /**
         * Checks if this is a resource gone error (HTTP 410).
         */
        fun isGone(e: Throwable): Boolean = matchesAnyCause(e) { error ->
            error is PieFSRequestFailedException && error.statusCode == GONE_STATUS_CODE
        }

        /**
         * Checks if this is a timeout waiting for the service.
         */
        fun isTimeoutException(e: Throwable): Boolean = matchesAnyCause(e) { it is SocketTimeoutException }

        /**
         * Checks if this is a whitelisting error.
         */
        fun isWhitelisted(e: Throwable): Boolean = matchesAnyCause(e, WhitelistFilter::matches)

        /**
         * Checks if device is offline based on the error type header.
         */
        fun isDeviceOffline(e: Throwable): Boolean = matchesAnyCause(e, DeviceOfflineFilter::matches)

        /**
         * Applies the predicate to the error and up to four of its causes.
         */
        fun matchesAnyCause(error: Throwable, predicate: (Throwable) -> Boolean): Boolean {
            var current: Throwable? = error
            var depth = 0
            // Stops after five checks, the error itself plus four causes, so a long or cyclic
            // cause chain cannot loop forever. A null cause ends the walk early.
            while (current != null && depth < 5) {
                if (predicate(current)) {
                    return true
                }
                current = current.cause
                depth++
            }
            return false
        }

        /**
         * Filter for checking if an exception message mentions a whitelist.
         */
        private object WhitelistFilter {
            fun matches(error: Throwable): Boolean {
                // Case-sensitive match, so a message containing "Whitelist" with a capital letter
                // does not count.
                return error is PieFSRequestFailedException &&
                    error.message?.contains("whitelist") == true
            }
        }

        /**
         * Filter for checking exceptions related to device status.
         */
        private object DeviceOfflineFilter {
            fun matches(error: Throwable): Boolean {
                // Header matches here are case-sensitive. A null header never matches.
                return error is PieFSRequestFailedException &&
                    (
                        error.errorTypeHeader?.contains("PieFsDeviceOfflineException") == true ||
                            error.errorTypeHeader?.contains("PieFsDeviceNotConnectedException") == true
                        )
            }
        }

        /**
         * Filter for checking exceptions related to network connectivity.
         */
        private object NetworkErrorFilter {
            fun matches(error: Throwable): Boolean {
                // Check specific exception types
                if (error is SocketTimeoutException || error is SocketException || error is UnknownHostException) {
                    return true
                }

                // These message checks are case-sensitive, unlike the PieFS header checks above,
                // so a differently cased message is not treated as a network error.
                return error.message?.contains("failed to open authenticated https connection") == true ||
                    error.message?.contains("Network is unreachable") == true ||
                    error.message?.contains("reset by peer") == true
            }
        }

        /**
         * Filter for checking if an exception carries the not found status code.
         */
        private object NotFoundFilter {
            fun matches(error: Throwable): Boolean {
                // Matches on status code alone, whatever the error type header says.
                return error is PieFSRequestFailedException &&
                    error.statusCode == 404
            }
        }
    }
}

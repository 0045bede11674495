/*
 * Checks the Throwable predicates that classify signaling failures, and the backoff of
 * RetryPolicy. The service helper builds a PieFsNetworkCallException from a status, a code and an
 * error type, the values the predicates compare.
 */
package com.amazon.livestream

import com.amazon.livestream.audio.Readiness
import com.amazon.livestream.audio.isAuthenticationError
import com.amazon.livestream.audio.isClientsLimitExceeded
import com.amazon.livestream.audio.isDeviceOffline
import com.amazon.livestream.audio.isInvalidInput
import com.amazon.livestream.audio.isNetworkError
import com.amazon.livestream.audio.isNotAuthorized
import com.amazon.livestream.audio.isRetryableStatusCode
import com.amazon.livestream.logging.LogRedactor
import com.amazon.livestream.signaling.http.AuthenticationException
import com.amazon.livestream.signaling.http.PieFsNetworkCallException
import com.amazon.livestream.signaling.http.RetryPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.net.SocketTimeoutException

/** The signaling client's error predicates and retry policy. */
class SignalingErrorsTest {
    private fun service(status: Int, code: String = "", errorType: String = "") =
        PieFsNetworkCallException(status, "{}", "", code, errorType)

    @Test
    fun onlyClientErrorStatusesAreFinal() {
        // Here 404, 429 and 503 count as retryable, while 400, 401, 403, 405 and 422 do not.
        assertEquals(
            listOf(false, false, false, false, false, true, true, true),
            listOf(400, 401, 403, 405, 422, 404, 429, 503).map { isRetryableStatusCode(it) }
        )
    }

    @Test
    fun predicatesMatchServiceErrorsThroughTheCauseChain() {
        // Wrapping the exception in an IOException does not hide the code, because the predicates
        // look through the causes.
        assertTrue(IOException("call failed", service(403, "INVALID_INPUT")).isInvalidInput())
        assertFalse(service(403, "INVALID_INPUT").isAuthenticationError())
        // isInvalidInput follows the code and isAuthenticationError follows the error type. So the
        // invalid-input error type with no code counts only as an authentication error.
        assertTrue(service(400, errorType = "PieFsInvalidInputException").isAuthenticationError())
        assertFalse(service(400, errorType = "PieFsInvalidInputException").isInvalidInput())
        assertTrue(AuthenticationException("no token").isAuthenticationError())
        assertTrue(service(403, errorType = "PieFsCustomerNotAuthorizedException").isNotAuthorized())
        assertTrue(service(429, "CONNECTED_CLIENTS_LIMIT_EXCEEDED_ERROR").isClientsLimitExceeded())
        // Codes are compared with case.
        assertFalse(service(403, "device_offline").isDeviceOffline())
        assertTrue(IOException(SocketTimeoutException()).isNetworkError())
        var deep: Throwable = service(403, "DEVICE_OFFLINE")
        repeat(5) { deep = IOException(deep) }
        // After five wrappings the service error sits at the sixth link.
        assertFalse("only five links are searched", deep.isDeviceOffline())
    }

    @Test
    fun retryPolicyBacksOffAndStops() {
        var ready = true
        val network = object : Readiness { override fun isReady() = ready }
        // With these arguments the first retry waits 1000 ms and the next 1000 × 1.5 = 1500 ms. A
        // third retry is refused once two have been allowed.
        val policy = RetryPolicy(network, LogRedactor(), 2, 1.5, 1000L)
        assertTrue(policy.shouldRetry(service(503)))
        assertEquals(1000L, policy.delayMillis())
        assertTrue(policy.shouldRetry(SocketTimeoutException()))
        assertEquals(1500L, policy.delayMillis())
        assertFalse("max retries", policy.shouldRetry(service(503)))
        // A fresh policy still refuses an offline camera or a 401 on the first try. It refuses
        // even a 503 while the network reports not ready.
        assertFalse(RetryPolicy(network, LogRedactor(), 2, 1.5, 1000L).shouldRetry(service(403, "DEVICE_OFFLINE")))
        assertFalse(RetryPolicy(network, LogRedactor(), 2, 1.5, 1000L).shouldRetry(service(401)))
        ready = false
        assertFalse(RetryPolicy(network, LogRedactor(), 2, 1.5, 1000L).shouldRetry(service(503)))
    }
}

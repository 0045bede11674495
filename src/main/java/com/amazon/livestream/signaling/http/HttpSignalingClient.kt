/*
 * Sends three signaling calls, ConnectClient, DisconnectFromSession and GetRequestStatus, as JSON
 * POST requests and reports each result asynchronously through a Callback. Each call builds its
 * JSON body and enqueues it on one shared OkHttp client whose interceptors add headers, logging,
 * an access token and retries. It then either parses the reply or turns the failure into a
 * SignalingException. Non-success and unparseable replies are forwarded into the same onFailure
 * path as network errors, and that path sets the retryable flag and any status code found in the
 * cause chain. Before a ConnectClient request is resent, its attemptNumber field is rewritten.
 */
package com.amazon.livestream.signaling.http

import com.amazon.livestream.audio.Callback
import com.amazon.livestream.audio.Readiness
import com.amazon.livestream.audio.anyInCauseChain
import com.amazon.livestream.audio.isAuthenticationError
import com.amazon.livestream.audio.isClientsLimitExceeded
import com.amazon.livestream.audio.isInvalidInput
import com.amazon.livestream.audio.isKnownError
import com.amazon.livestream.audio.isNotAuthorized
import com.amazon.livestream.audio.isRetryableStatusCode
import com.amazon.livestream.client.ClientConfig
import com.amazon.livestream.signaling.SignalingClient
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The broad catches below turn any parse or body-read error into a null result or unchanged input
 * rather than letting it propagate.
 */
@Suppress("SwallowedException", "TooGenericExceptionCaught")
internal class HttpSignalingClient(
    config: ClientConfig,
    private val networkUtils: Readiness,
    baseHttpClient: OkHttpClient?,
) : SignalingHttpApi {
    private val logger = config.logger
    /**
     * Built once per instance, so all three calls share the same timeouts and interceptor chain.
     */
    private val okHttpClient = buildHttpClient(config, baseHttpClient)
    /**
     * One trailing slash is dropped so the paths appended below start with a single slash: 'api/'
     * becomes 'api', while 'api//' would still end in one slash.
     */
    private val baseUrl =
        if (config.signalingHttpEndpoint.endsWith("/")) {
            config.signalingHttpEndpoint.dropLast(1)
        } else {
            config.signalingHttpEndpoint
        }

    override fun connect(
        request: ConnectRequest,
        callback: Callback<ConnectResponse, SignalingClient.SignalingException>,
    ) {
        // Request fields go out under different JSON keys: attempt as attemptNumber, renegotiate
        // as disablePrivacyMode and restart as waitForSourceResponse. The retry rewriter
        // overwrites attemptNumber by that exact key, so renaming it here would stop retries from
        // updating it.
        val requestData =
            JSONObject(
                mapOf(
                    "dsn" to request.dsn,
                    "deviceType" to request.deviceType,
                    "attemptId" to request.attemptId,
                    "attemptNumber" to request.attempt,
                    "sdpOffer" to request.sdpOffer,
                    "disablePrivacyMode" to request.renegotiate,
                    "waitForSourceResponse" to request.restart,
                ),
            ).toString()
        // enqueue returns at once, and the callback is reached later from OkHttp's callback thread
        // through either onFailure or onResponse.
        okHttpClient.newCall(
            Request.Builder()
                .url("$baseUrl/v1/VC_ConnectClient")
                .post(RequestBody.create(JSON_MEDIA_TYPE, requestData))
                .build(),
        ).enqueue(
            object : okhttp3.Callback {
                override fun onFailure(
                    call: Call,
                    e: IOException,
                ) {
                    // Handles real network errors and also the exceptions that onResponse forwards
                    // below, wrapping each in a new SignalingException with this call's message.
                    callback.onError(createNetworkException(e, "connectClient network request failed"))
                }

                override fun onResponse(
                    call: Call,
                    response: Response,
                ) {
                    if (!response.isSuccessful) {
                        // The body is closed before forwarding so the connection is released even
                        // though the error body is never read.
                        response.body()?.close()
                        onFailure(call, createResponseException(response))
                    } else {
                        val connectResponse =
                            response.body()?.use {
                                try {
                                    val bodyJson = JSONObject(it.string())
                                    ConnectResponse(
                                        requestToken = bodyJson.getString("requestToken"),
                                        sdpAnswer = bodyJson.getString("sdpAnswer"),
                                        sessionToken = bodyJson.getString("sessionToken"),
                                    )
                                } catch (e: Exception) {
                                    null
                                }
                            }
                        if (connectResponse != null) {
                            callback.onSuccess(connectResponse)
                        } else {
                            // This exception goes through onFailure and is wrapped again. Because
                            // of its false flag, the outer exception is retryable only if none of
                            // the error checks in isRetryable match it.
                            onFailure(
                                call,
                                SignalingClient.SignalingException(
                                    false,
                                    "Failed to parse ConnectClient response",
                                    700,
                                ),
                            )
                        }
                    }
                }
            },
        )
    }

    override fun disconnect(
        request: DisconnectRequest,
        callback: Callback<Unit, SignalingClient.SignalingException>,
    ) {
        val requestData =
            JSONObject(
                mapOf(
                    "requestToken" to request.requestToken,
                    "clientId" to request.clientId,
                ),
            ).toString()
        okHttpClient.newCall(
            Request.Builder()
                .url("$baseUrl/v1/VC_DisconnectFromSession")
                .post(RequestBody.create(JSON_MEDIA_TYPE, requestData))
                .build(),
        ).enqueue(
            object : okhttp3.Callback {
                override fun onFailure(
                    call: Call,
                    e: IOException,
                ) {
                    callback.onError(createNetworkException(e, "DisconnectClient network request failed"))
                }

                override fun onResponse(
                    call: Call,
                    response: Response,
                ) {
                    // The body is closed up front on both paths because a successful disconnect
                    // carries nothing the caller uses.
                    response.body()?.close()
                    if (response.isSuccessful) {
                        callback.onSuccess(Unit)
                    } else {
                        onFailure(call, createResponseException(response))
                    }
                }
            },
        )
    }

    override fun fetchConnectionState(
        request: ConnectionStateRequest,
        callback: Callback<ConnectionStateResponse, SignalingClient.SignalingException>,
    ) {
        val requestData =
            JSONObject(
                mapOf(
                    "requestToken" to request.requestToken,
                ),
            ).toString()
        okHttpClient.newCall(
            Request.Builder()
                .url("$baseUrl/v1/VC_GetRequestStatus")
                .post(RequestBody.create(JSON_MEDIA_TYPE, requestData))
                .build(),
        ).enqueue(
            object : okhttp3.Callback {
                override fun onFailure(
                    call: Call,
                    e: IOException,
                ) {
                    callback.onError(createNetworkException(e, "GetConnectionState network request failed"))
                }

                override fun onResponse(
                    call: Call,
                    response: Response,
                ) {
                    if (!response.isSuccessful) {
                        response.body()?.close()
                        onFailure(call, createResponseException(response))
                    } else {
                        val connectionStateResponse =
                            response.body()?.use {
                                try {
                                    val bodyJson = JSONObject(it.string())
                                    // Both fields are required. org.json's getBoolean also accepts
                                    // the strings "true" and "false" for retryableError, and any
                                    // other value sends the call down the parse-failure path.
                                    ConnectionStateResponse(
                                        bodyJson.getString("deviceRequestResponseMessage"),
                                        bodyJson.getBoolean("retryableError"),
                                    )
                                } catch (e: Exception) {
                                    null
                                }
                            }
                        if (connectionStateResponse != null) {
                            callback.onSuccess(connectionStateResponse)
                        } else {
                            onFailure(
                                call,
                                SignalingClient.SignalingException(
                                    false,
                                    "Failed to parse GetRequestState response",
                                    700,
                                ),
                            )
                        }
                    }
                }
            },
        )
    }

    /**
     * True when the exception is a SignalingException already flagged retryable. Otherwise it is
     * true unless an authentication, authorization, invalid-input, clients-limit or known-error
     * check matches. So an IOException with none of those markers counts as retryable, while a
     * SignalingException flagged false that is not authorized does not.
     */
    private fun isRetryable(e: Throwable): Boolean {
        return (e is SignalingClient.SignalingException && e.retryable) ||
            (
                !e.isAuthenticationError() &&
                    !e.isNotAuthorized() &&
                    !e.isInvalidInput() &&
                    !e.isClientsLimitExceeded() &&
                    !e.isKnownError()
            )
    }

    private fun createNetworkException(
        e: IOException,
        message: String,
    ): SignalingClient.SignalingException {
        // Stays null unless the cause-chain walk finds a PieFsNetworkCallException, whose httpCode
        // is then taken as the status code.
        var statusCode: Int? = null
        e.anyInCauseChain { throwable ->
            if (throwable is PieFsNetworkCallException) {
                statusCode = throwable.httpCode
                true
            } else {
                false
            }
        }
        return SignalingClient.SignalingException(isRetryable(e), message, statusCode, e)
    }

    /**
     * Retryability here depends only on the HTTP status through isRetryableStatusCode; the reply
     * body is not read.
     */
    private fun createResponseException(response: Response): SignalingClient.SignalingException {
        return SignalingClient.SignalingException(
            isRetryableStatusCode(response.code()),
            "Request failed",
            statusCode = response.code(),
        )
    }

    private fun buildHttpClient(
        config: ClientConfig,
        baseHttpClient: OkHttpClient?,
    ): OkHttpClient {
        // Starting from the passed-in client's builder keeps its settings, including any
        // interceptors it already has, which then run ahead of the four added here. The timeouts
        // below replace its own.
        val baseClient = baseHttpClient?.newBuilder() ?: OkHttpClient.Builder()
        // Order matters here. OkHttp runs application interceptors in the order they are added,
        // and each resend from RetryInterceptor re-runs only what comes after it. So the user
        // agent, the logging with its request id and the access token are applied once per call
        // and reused by every retry.
        return baseClient
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .addInterceptor(UserAgentInterceptor(config.appName, config.appVersion))
            .addInterceptor(RequestLoggingInterceptor(config.logger))
            .addInterceptor(AccessTokenInterceptor(config.accessTokenProvider))
            .addInterceptor(RetryInterceptor(createRetryMatcher(), config.logger))
            .build()
    }

    // Only ConnectClient requests get their attempt number rewritten before a retry
    private fun createRetryMatcher(): (String) -> Pair<RetryPolicy, ((Int, Request) -> Request)?> {
        val connectRequestRewriter = createRequestRewriter("POST", AttemptNumberSetter::setAttemptNumber)
        // The lambda runs once per intercepted request, so each request gets its own RetryPolicy
        // instance.
        return {
            Pair(
                RetryPolicy(
                    networkUtils,
                    logger,
                    4,
                    1.5,
                    1000L,
                ),
                if (it.contains("v1/VC_ConnectClient")) connectRequestRewriter else null,
            )
        }
    }

    private fun createRequestRewriter(
        method: String,
        bodyRewriter: (Int, String) -> String,
    ): (Int, Request) -> Request {
        // Returns the request unchanged when its body is missing or cannot be read. Otherwise it
        // replaces the body with the rewritten JSON and keeps the URL and headers.
        return { attempt, request ->
            readRequestBody(request.body())?.let {
                val bodyContent = bodyRewriter(attempt, it)
                request.newBuilder().method(method, RequestBody.create(JSON_MEDIA_TYPE, bodyContent)).build()
            } ?: request
        }
    }

    /**
     * Copies the body into an okio Buffer and decodes it as UTF-8. A null body or a write failure
     * gives null, and the buffer is closed either way.
     */
    private fun readRequestBody(requestBody: RequestBody?): String? {
        return requestBody?.let {
            val buffer = Buffer()
            try {
                it.writeTo(buffer)
                buffer.readUtf8()
            } catch (e: Exception) {
                null
            } finally {
                buffer.close()
            }
        }
    }

    private object AttemptNumberSetter {
        // The body carries a one-based attempt number
        fun setAttemptNumber(
            attemptNumber: Int,
            request: String,
        ): String {
            return try {
                // put replaces the attemptNumber written by connect, so an attempt value of 1 goes
                // out as 2. A body that is not JSON object text is returned unchanged.
                JSONObject(request).put("attemptNumber", attemptNumber + 1).toString()
            } catch (e: Exception) {
                request
            }
        }
    }

    private companion object {
        /**
         * The !! holds because this literal is a valid media type; parse returns null only for
         * malformed strings.
         */
        val JSON_MEDIA_TYPE: MediaType = MediaType.parse("application/json; charset=UTF-8")!!
    }
}

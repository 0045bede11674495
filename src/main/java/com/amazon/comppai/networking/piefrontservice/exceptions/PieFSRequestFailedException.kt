package com.amazon.comppai.networking.piefrontservice.exceptions

import com.amazon.comppai.utils.LogUtils

/**
 * Used to signal that a PieFrontService request has failed, generally because of an error
 * thrown by PieFrontService that indicates the request was not successful. This is in contrast
 * to networking-level errors.
 *
 * @param requestName The name of the request. Can be null,
 *      in which case a generic name will be used in the error message.
 * @param statusCode The HTTP status code returned by PieFrontService indicating failure
 * @param message The error message from PieFrontService indicating failure
 * @param response The response message from PieFrontService
 * @param exceptionCode The value of the PieFrontService exception header
 * @param errorTypeHeader The value of the PieFrontService error header
 */
class PieFSRequestFailedException(
        requestName: String?,
        val statusCode: Int,
        message: String?,
        response: String?,
        val exceptionCode: String?,
        val errorTypeHeader: String?)
    : PieFSException(
        (if (requestName != null)
            "Request for $requestName failed: "
        else
            "Request failed: ")
                    + "\nStatus Code: "
                    + statusCode
                    + "\nResponse: "
                    + LogUtils.scrubSuffix(response ?: "")
                    + "\nException Code: "
                    + (exceptionCode ?: "")
                    + "\nMessage: "
                    + LogUtils.scrubSuffix(message ?: "")
                    + "\nError Type Header: "
                    + (errorTypeHeader ?: "")) {
    /**
     * Use when there is no response body or headers; those fields print as empty text in the
     * message.
     */
    constructor(requestName: String, statusCode: Int, message: String?) : this(requestName, statusCode, message, null, null, null)
    /**
     * Use when there is no request name; the message then starts with the generic "Request failed:
     * " prefix, while a null response, exception code or header prints as empty text.
     */
    constructor(statusCode: Int, message: String?, response: String?, exceptionCode: String?, errorTypeHeader: String?) : this(null, statusCode, message, response, exceptionCode, errorTypeHeader)
}

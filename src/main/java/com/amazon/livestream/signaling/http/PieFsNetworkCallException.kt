/*
 * IOException for a failed HTTP call. Its message folds together the status code, error message,
 * exception code, error-type header and raw body, and only three of these are kept as properties.
 */
package com.amazon.livestream.signaling.http

import java.io.IOException

class PieFsNetworkCallException(val httpCode:Int,
                                responseBody: String,
                                message: String,
                                val exceptionCode:String,
                                val errorTypeHeader:String):IOException(
    "HTTP code:$httpCode, errorMessage:<$message>, exceptionCode:$exceptionCode," +
        " errorTypeHeader:$errorTypeHeader, raw response:<$responseBody>"
) {
}

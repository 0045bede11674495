package com.amazon.comppai.videoclips.networking

import java.io.IOException

/**
 * Transcoding exception to represent all non-200/403/404 responses.
 *
 * @param retryable whether the transcoding request may be retried later,
 * as for "201 Created" or "202 Accepted"
 */
class VideoClipTranscodingException(
    retryable: Boolean, message: String = ""
) : IOException(message) {
    /**
     * Retry policies read this flag to decide whether to try the request again.
     */
    val isRetryable = retryable
}

package com.amazon.comppai.videoclips.networking

import com.amazon.comppai.networking.piefrontservice.config.RetryPolicy
import okhttp3.Request
import java.io.FileNotFoundException
import java.util.concurrent.TimeUnit

/**
 * Creates the retry policy used for video clip downloads.
 */
fun retryPolicy(): (String) -> Pair<RetryPolicy, ((Int, Request) -> Request)?> = {
    Pair(
        RetryPolicy(
            5,
            1.25,
            TimeUnit.SECONDS.toMillis(10),
            listOf<(Throwable) -> Boolean>({
                // Matches a missing file or a transcoding failure that is not retryable
                it is FileNotFoundException ||
                        (it is VideoClipTranscodingException && !it.isRetryable)
            }),
            "VideoClipDownloadService"
        ),
        null
    )
}

/*
 * Retrofit interface that posts a TranscodeRequest and yields a Call for its TranscodeResponse.
 */
package com.amazon.comppai.videoclips.networking

import com.amazon.comppai.videoclips.model.TranscodeRequest
import com.amazon.comppai.videoclips.model.TranscodeResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface TranscodeService {
    /**
     * The leading slash makes this path replace any path in the base URL.
     */
    @POST("/v1/TranscodeClipForSharing")
    fun transcodeClip(@Body request: TranscodeRequest): Call<TranscodeResponse>
}

/*
 * Retrofit interface: each method only builds a Call that the caller must run, paths resolve
 * against the client's base URL, and faceId fills the path segment.
 */
package com.amazon.comppai.facerecognition.networking

import com.amazon.comppai.facerecognition.model.FamiliarFace
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Face calls of the camera front service: the faces the account's cameras have seen, each with
 * the link to its thumbnail.
 */
interface FamiliarFacesApi {
    /**
     * Familiar is 1 for the faces named familiar, 0 for the others; of those, suggested picks the
     * ones the service proposes as familiar.
     */
    @GET("familiarFaces")
    fun listFaces(
        @Query("familiar") familiar: Int,
        @Query("suggested") suggested: Boolean
    ): Call<List<FamiliarFace>>

    /**
     * Sends no body; the response body is decoded into the face as the service returns it.
     */
    @POST("familiarFaces/{faceId}/familiar")
    fun markFamiliar(@Path("faceId") faceId: String): Call<FamiliarFace>

    /**
     * The service forgets the face and its thumbnail.
     */
    @DELETE("familiarFaces/{faceId}")
    fun deleteFace(@Path("faceId") faceId: String): Call<Void>
}

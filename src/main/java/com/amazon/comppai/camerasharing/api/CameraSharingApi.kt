/*
 * A Retrofit interface: each method returns a Call that does nothing until it is executed, and
 * CameraSharingRepository runs these calls with execute on its network pool. Paths are relative
 * and resolve against the Retrofit instance's base URL. Calls that name an invitation by id send
 * the id in the JSON body, while the code-based calls put the code in the path. Calls typed Void
 * ignore any answer body.
 */
package com.amazon.comppai.camerasharing.api

import com.amazon.comppai.camerasharing.api.requests.CameraSharingInvitationAction
import com.amazon.comppai.camerasharing.api.requests.CameraSharingInvitationDraft
import com.amazon.comppai.camerasharing.api.requests.CameraSharingInviteRequest
import com.amazon.comppai.camerasharing.api.requests.CameraSharingNameRequest
import com.amazon.comppai.camerasharing.api.requests.CameraSharingRemoveRequest
import com.amazon.comppai.camerasharing.model.CameraSharingInfo
import com.amazon.comppai.camerasharing.model.CameraSharingInvitation
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Camera sharing calls of the camera front service. An invitation is named by the id inside each
 * request body; its recipient reaches it first through the code the service sent them.
 */
interface CameraSharingApi {
    /**
     * Used when the repository's sharing info LiveData is first requested or refreshed.
     */
    @GET("cameraSharing/info")
    fun getSharingInfo(): Call<CameraSharingInfo>

    /**
     * Returns the info as the service now holds it.
     */
    @PATCH("cameraSharing/info")
    fun updateSharingInfo(@Body info: CameraSharingInfo): Call<CameraSharingInfo>

    /**
     * The draft is serialized as it stands, including its permissions list.
     */
    @POST("cameraSharing/invitations")
    fun sendInvitation(@Body draft: CameraSharingInvitationDraft): Call<Void>

    @PATCH("cameraSharing/invitations")
    fun updateInvitation(@Body request: CameraSharingInviteRequest): Call<Void>

    // Retrofit's @DELETE doesn't take a body, so @HTTP is used.
    @HTTP(method = "DELETE", path = "cameraSharing/invitations", hasBody = true)
    fun deleteInvitation(@Body request: CameraSharingRemoveRequest): Call<Void>

    @PATCH("cameraSharing/invitations/name")
    fun renameInvitation(@Body request: CameraSharingNameRequest): Call<Void>

    @POST("cameraSharing/invitations/primaryAction")
    fun submitPrimaryAction(@Body action: CameraSharingInvitationAction): Call<Void>

    @POST("cameraSharing/invitations/secondaryAction")
    fun submitSecondaryAction(@Body action: CameraSharingInvitationAction): Call<Void>

    /**
     * By default, Retrofit URL-encodes the code into the path segment.
     */
    @GET("cameraSharing/invitationCodes/{code}")
    fun getIncomingInvitation(@Path("code") code: String): Call<CameraSharingInvitation>

    /**
     * Sends no body; the code in the path is all the service gets.
     */
    @POST("cameraSharing/invitationCodes/{code}/accept")
    fun acceptInvitation(@Path("code") code: String): Call<Void>
}

/*
 * Retrofit service interface for the front service. Each method returns a Call, which runs only
 * when it is executed or enqueued, and each path resolves against the Retrofit instance's base
 * URL.
 */
package com.amazon.comppai.networking.piefrontservice.model

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

internal interface PieFrontApi {
    @GET("alexa/settings")
    fun getAlexaSettings(): Call<AlexaSettings>

    @POST("users/crossGeofence")
    fun postCrossGeofence(@Body geofence: CrossGeofenceRequest): Call<CrossGeofenceResponse>

    /**
     * Despite the parameter name, the body is a full DeviceIdentity with both dsn and type.
     */
    @POST("users/getGeofenceInfo")
    fun postGeofenceInfo(@Body serialNumber: DeviceIdentity): Call<MobileAppInstancesResponse>

    @POST("mobileAppInstance")
    fun registerMobileAppInstance(@Body mobileAppInstanceRequest: MobileAppInstanceRequest): Call<MobileAppInstanceResponse>

    @PATCH("alexa/settings")
    fun patchAlexaSettings(@Body notificationSettingsPatch: NotificationSettingsPatch): Call<AlexaSettings>

    /**
     * The instanceId in the path is separate from the instanceId inside the body, so callers pass
     * both.
     */
    @PATCH("mobileAppInstance/{instanceId}")
    fun patchMobileAppInstance(@Body mobileAppInstancePatch: MobileAppInstancePatch,
                               @Path("instanceId") deviceInstanceId: String): Call<MobileAppInstanceResponse>

    @GET("mobileAppInstance/{instanceId}")
    fun getMobileAppInstance(@Path("instanceId") deviceInstanceId: String): Call<MobileAppInstanceResponse>
}

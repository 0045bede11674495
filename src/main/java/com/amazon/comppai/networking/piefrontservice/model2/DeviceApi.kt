/*
 * Retrofit interface for the device endpoints: fetch one device, list devices, update, upload logs
 * and deregister. Each method only builds a Call, and no request is sent until the caller executes
 * or enqueues it.
 */
package com.amazon.comppai.networking.piefrontservice.model2

import com.amazon.comppai.networking.piefrontservice.model.DeviceIdentity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DeviceApi {

    @GET("devices/{dsn}")
    fun getDevice(
        @Path("dsn") dsn: String,
        @Query("deviceType") deviceType: String
    ): Call<DeviceResponse>

    @GET("devices")
    fun listDevices(): Call<DeviceListResponse>

    /**
     * The dsn and deviceType go in the URL and also in the body, through the DeviceIdentity base
     * of LogUploadRequest.
     */
    @POST("devices/{dsn}/logs")
    fun uploadLogs(
            @Body body: LogUploadRequest,
            @Path("dsn") dsn: String,
            @Query("deviceType") deviceType: String
    ): Call<Void>

    @POST("devices/{dsn}/deregister")
    fun deregisterDevice(
        @Body body: DeviceIdentity,
        @Path("dsn") dsn: String,
        @Query("deviceType") deviceType: String
    ): Call<Void>

    /**
     * The body's DeviceSettingsPatch operations describe the change, and the reply comes back as a
     * DeviceResponse.
     */
    @PATCH("devices/{dsn}")
    fun updateDevice(
        @Body body: DevicePatchRequest,
        @Path("dsn") dsn: String,
        @Query("deviceType") deviceType: String
    ): Call<DeviceResponse>
}

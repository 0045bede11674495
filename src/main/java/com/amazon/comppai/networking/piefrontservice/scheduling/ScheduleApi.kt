/*
 * Retrofit interface for the scheduling endpoints; each method sends its argument as the request
 * body and returns a Call that the caller must execute or enqueue.
 */
package com.amazon.comppai.networking.piefrontservice.scheduling

import com.amazon.comppai.networking.piefrontservice.model.DeviceIdentity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST

interface ScheduleApi {
    @POST("GetSchedulingOverview")
    fun getSchedulingOverview(@Body request: DeviceIdentity): Call<SchedulingOverview>

    /**
     * Calls typed Void carry no parsed body, so success is known only from the response status.
     */
    @POST("CreateSchedulingPreferences")
    fun createSchedulingPreferences(@Body request: CreateSchedulingPreferencesRequest): Call<Void>

    // Retrofit's @DELETE doesn't take a body, so @HTTP is used.
    @HTTP(method = "DELETE", path = "DeleteSchedule", hasBody = true)
    fun deleteSchedule(@Body request: DeleteScheduleRequest): Call<Void>

    @POST("GetTimeZones")
    fun getTimeZones(@Body request: TimeZonesRequest): Call<TimeZonesResponse>

    @POST("CreateSchedule")
    fun createSchedule(@Body request: ScheduleRequest): Call<ScheduleIdResponse>

    /**
     * Sent as PATCH with a list of patch operations rather than a whole preferences object.
     */
    @PATCH("UpdateSchedulingPreferences")
    fun updateSchedulingPreferences(@Body request: UpdateSchedulingPreferencesRequest): Call<Void>

    /**
     * Uses the same SchedulingOverview response type as getSchedulingOverview.
     */
    @POST("GetSchedulingPreferences")
    fun getSchedulingPreferences(@Body request: DeviceIdentity): Call<SchedulingOverview>

    @POST("UpdateSchedule")
    fun updateSchedule(@Body request: ScheduleRequest): Call<Void>
}

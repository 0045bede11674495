/*
 * The Retrofit definition of the log upload endpoint: one POST to DETLogServlet with fixed and
 * per-call headers, a "key" query parameter and a raw request body. It returns Call<Void>, so the
 * response body is ignored.
 */
package com.amazon.comppai.networking.logupload;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LogUploadService {

    /**
     * This header is sent with every upload, in addition to the four per-call headers.
     */
    @Headers({"X-Content-Type: NoOpParser"})
    @POST("DETLogServlet")
    Call<Void> uploadLog(@Header("X-DeviceType") String deviceType,
                         @Header("X-DeviceFirmwareVersion") String firmwareVersion,
                         @Header("X-Anonymous-Tag") String anonymousTag,
                         @Header("X-Upload-Tag") String uploadTag,
                         @Query("key") String object,
                         @Body RequestBody body);
}

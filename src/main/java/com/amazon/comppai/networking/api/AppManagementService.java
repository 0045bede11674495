/*
 * Declares the Retrofit HTTP endpoints for app management: fetching pending instructions for a
 * serial number, reporting an instruction's status back, and checking for an app update. Each
 * method only builds a Call, which sends nothing until execute or enqueue is invoked.
 */
package com.amazon.comppai.networking.api;

import java.util.List;

import com.amazon.comppai.networking.otalogpull.records.OtaInstruction;
import com.amazon.comppai.ui.ota.model.OtaUpdateInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Path;

public interface AppManagementService {


    /**
     * Path segments fill the URL in order, so status READ for id abc posts to
     * appmanagement/instruction/{dsn}/abc/READ with deviceType as a query; the Void body means
     * callers only look at the status code.
     */
    @POST("appmanagement/instruction/{dsn}/{id}/{status}")
    Call<Void> updateInstruction(
            @Path("dsn") String appDsn,
            @Path("id") String id,
            @Path("status") String status,
            @Query("deviceType") String deviceType
    );

    @GET("appmanagement/instructions/{dsn}")
    Call<List<OtaInstruction>> getInstructions(
            @Path("dsn") String dsn,
            @Query("deviceType") String deviceType,
            @Query("appVersion") String appVersion,
            @Query("os") String os,
            @Query("appId") String appId,
            @Query("debug") boolean isDebug
    );

    @GET("appmanagement/appUpdates/check")
    Call<OtaUpdateInfo> checkForUpdate(@Query("appVersion") String appVersion,
                                    @Query("operatingSystem") String operatingSystem,
                                    @Query("bundleIdentifier") String applicationId,
                                    @Query("debugBuild") boolean isDebug);

}

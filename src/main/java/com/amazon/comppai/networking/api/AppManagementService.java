package com.amazon.comppai.networking.api;

import java.util.List;

import com.amazon.comppai.networking.otalogpull.records.OtaInstruction;
import com.amazon.comppai.ui.ota.model.OtaUpdateInfo;

import retrofit2.Call;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;
import retrofit2.http.Path;

public interface AppManagementService {


    /**
     * Moves one instruction to a new status, such as READ, COMPLETE or FAILED. The deviceType sent
     * must match the one used to fetch it.
     */
    @o(a = "appmanagement/instruction/{dsn}/{id}/{status}")
    Call<Void> updateInstruction(
            @Path("dsn") String appDsn,
            @Path("id") String id,
            @Path("status") String status,
            @t(a = "deviceType") String deviceType
    );

    @f(a = "appmanagement/instructions/{dsn}")
    Call<List<OtaInstruction>> getInstructions(
            @Path("dsn") String dsn,
            @t(a = "deviceType") String deviceType,
            @t(a = "appVersion") String appVersion,
            @t(a = "os") String os,
            @t(a = "appId") String appId,
            @t(a = "debug") boolean isDebug
    );

    @f(a = "appmanagement/appUpdates/check")
    Call<OtaUpdateInfo> checkForUpdate(@t(a = "appVersion") String appVersion,
                                    @t(a = "operatingSystem") String operatingSystem,
                                    @t(a = "bundleIdentifier") String applicationId,
                                    @t(a = "debugBuild") boolean isDebug);

}

package com.amazon.comppai;

import android.preference.PreferenceManager;

import com.amazon.clouddrive.stubserver.CloudDriveStandIn;
import com.amazon.comppai.storage.StorageFactory;
import com.amazon.comppai.stubs.appservices.AppServicesStandIn;
import com.amazon.comppai.stubs.piefs.PieFsStandIn;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.whisperjoin.credentiallocker.CredentialLockerClient;
import com.amazon.whisperjoin.credentiallocker.CredentialLockerStandIn;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The app as a tester runs it: before the app builds its object graph, the debug settings point
 * the camera service (PieFS), the clip store (CloudDrive), app management with the device event
 * proxy and the credential locker at their stand-ins on this machine.
 * The stand-ins run once per test JVM.
 */
public class StandInsApplication extends ComppaiApplication {
    public static final PieFsStandIn PIE_FS;
    public static final CloudDriveStandIn CLOUD_DRIVE;
    public static final AppServicesStandIn APP_SERVICES;
    public static final CredentialLockerStandIn CREDENTIAL_LOCKER;

    static {
        try {
            PIE_FS = PieFsStandIn.start();
            CLOUD_DRIVE = CloudDriveStandIn.start();
            APP_SERVICES = AppServicesStandIn.start();
            CREDENTIAL_LOCKER = new CredentialLockerStandIn();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void onCreate() {
        DebugSettings settings = new DebugSettings(new StorageFactory(this, new Gson()).createStorage("debug"));
        settings.setPiefsEndpointUrl(PIE_FS.baseUrl());
        settings.setCloudDriveEndpointUrl(CLOUD_DRIVE.endpoint());
        settings.setAppManagementEndpointUrl(APP_SERVICES.appManagementUrl());
        settings.setDeviceEventsEndpointUrl(APP_SERVICES.deviceEventsUrl());
        // The locker endpoint goes to the default shared preferences, under the client's own key,
        // rather than to the debug settings.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(CredentialLockerClient.ENDPOINT_META_DATA, CREDENTIAL_LOCKER.endpoint()).apply();
        // Called last, so the settings above are already stored when the application's own
        // start-up runs.
        super.onCreate();
    }
}

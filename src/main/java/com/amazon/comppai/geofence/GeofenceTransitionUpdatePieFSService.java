/*
 * Sends a device's geofence enter or exit to PieFrontService from a persisted background job that
 * the system runs once a network is available. scheduleGeofenceUpdate packs the device id and the
 * transition flag into the job extras. onStartJob rebuilds them and drops the job if the stored
 * device no longer matches. Otherwise it starts an asynchronous request whose callback must end
 * the job. On success the reply is merged into device storage, a privacy-mode change is posted on
 * the event bus, and the status goes to deviceStateUpdater. On failure the error is logged and the
 * job is handed back for a retry.
 */
package com.amazon.comppai.geofence;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.events.DevicePrivacyModeEvent;
import com.amazon.comppai.metrics.ConfigManager;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.PieFrontService;
import com.amazon.comppai.networking.piefrontservice.PieFsEmptyResponseException;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.model.PieDeviceId;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.settings.SettingsManager;
import com.amazon.comppai.utils.AppSettingsOpener;
import com.amazon.comppai.utils.Logger;
import com.amazon.piefrontservice.DetailedDeviceInfo;
import com.amazon.piefrontservice.DeviceInfo;
import com.amazon.piefrontservice.GeofenceUpdateResponse;
import com.google.common.collect.ak;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Job service that notifies PieFrontService of geofence transitions. Jobs are persisted and rescheduled on failure.
 */
public class GeofenceTransitionUpdatePieFSService extends JobService {

    private static final String TAG = "GeofenceTransitionUpdatePieFSService";

    private static final String DSN = "dsn";
    private static final String DEVICE_TYPE = "device_type";
    /**
     * The flag is stored as 1 or 0, and every reader defaults to 0, so a missing key reads as an
     * exit.
     */
    private static final String IS_IN_GEOFENCE = "is_in_geofence";

    /**
     * Category passed to AppSettingsOpener.logError for every error this service reports.
     */
    private static final String GEOFENCE_ERROR_CATEGORY = "Geofence";

    @Inject
    PieFrontService pieFsClient;

    @Inject
    PieDeviceStorage pieDeviceStorage;

    @Inject
    EventBus eventBus;

    @Inject
    DeviceStateUpdater deviceStateUpdater;

    @Inject
    SettingsManager settings;

    @Inject
    ConfigManager metrics;

    @Inject
    PieDeviceStorage deviceStorage;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens here because every injected field is read from onStartJob onward.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        Logger.info(TAG, "GeofenceTransitionUpdatePieFSService created");
    }

    /**
     * Schedules a job that notifies PieFS of the given device's geofence transition.
     *
     * @param isInGeofence boolean indicating geofence transition status
     */
    public static void scheduleGeofenceUpdate(PieDeviceId pieDevice, boolean isInGeofence) {
        final Context context = ComppaiApplication.getInstance();
        final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);

        final PersistableBundle extras = new PersistableBundle();
        extras.putString(DSN, pieDevice.getDsn());
        extras.putString(DEVICE_TYPE, pieDevice.getDeviceType());
        extras.putInt(IS_IN_GEOFENCE, isInGeofence ? 1 : 0);

        // The job id is the device id's hash, so scheduling again for an equal id replaces the job
        // still pending under that id.
        final JobInfo job = new JobInfo.Builder(pieDevice.hashCode(),
                new ComponentName(context, GeofenceTransitionUpdatePieFSService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setExtras(extras)
                .build();

        jobScheduler.schedule(job);
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        // False tells the scheduler the work is already done; true means it continues and
        // jobFinished will be called later.
        final boolean isJobRunning;

        final PersistableBundle extras = params.getExtras();
        final PieDeviceId pieDevice = new PieDeviceId(extras.getString(DSN), extras.getString(DEVICE_TYPE));
        final boolean isInGeofence = (extras.getInt(IS_IN_GEOFENCE, 0) == 1);
        final String transition = isInGeofence ? "enter" : "exit";

        final PieDevice device = deviceStorage.getDevice(pieDevice);

        // Only notify PieFS if the stored device still reports the geofence state this job was scheduled for.
        if (device == null || device.isInGeofence() != isInGeofence) {
            isJobRunning = false;
            Logger.info(TAG, "device not found or geofence no longer needs to be updated. "
                    + Logger.sanitize(pieDevice.getDsn()));
        } else {
            // The request carries only this job's device id, so only the first device in the reply
            // is read.
            pieFsClient.updateGeofenceTransition(isInGeofence, ak.a(new PieDeviceId[]{pieDevice}),
                    new ResponseCallback<GeofenceUpdateResponse>() {
                @Override
                public void onSuccess(GeofenceUpdateResponse response) {
                    List<DeviceInfo> deviceList = response.getDevices();
                    DeviceInfo firstDeviceResponse =
                            deviceList != null && deviceList.size() > 0 ? deviceList.get(0) : null;

                    if (firstDeviceResponse == null) {
                        // A null or empty device list goes through the failure path, so it is
                        // logged, counted and retried like any other error.
                        onFailure(new PieFsEmptyResponseException("response doesn't contain a device"));
                    } else {
                        // If the device has left storage, the merge is skipped but the success is
                        // still logged, forwarded and counted.
                        final PieDevice localDevice = pieDeviceStorage.getDevice(pieDevice);
                        if (localDevice != null) {
                            // The old privacy mode is read before the merge, so an event is posted
                            // only when the merge actually changes it.
                            boolean privacyMode = localDevice.isPrivacyModeEnabled();
                            localDevice.update((DetailedDeviceInfo) firstDeviceResponse);
                            pieDeviceStorage.updateDevice(localDevice);
                            if (privacyMode != localDevice.isPrivacyModeEnabled()) {
                                eventBus.post(new DevicePrivacyModeEvent(pieDevice, localDevice.isPrivacyModeEnabled()));
                            }
                        }

                        // A null privacy mode from the server is logged as false.
                        final boolean privacyMode = firstDeviceResponse.getPrivacyMode() != null ?
                                firstDeviceResponse.getPrivacyMode() : false;
                        final List<String> apps = firstDeviceResponse.getApps();
                        final int numberOfApps = apps != null ? apps.size() : 0;
                        final StringBuilder appString = new StringBuilder();

                        // The loop builds a suffix such as " | a | b" for apps [a, b], which gives
                        // "Apps inside: 2 | a | b".
                        if (numberOfApps > 0) {
                            for (String app : apps) {
                                appString.append(" | ").append(Logger.sanitize(app));
                            }
                        }

                        Logger.info(TAG,
                                String.format(Locale.US,
                                        "Successfully notified PieFS of geofence transition: %s for: %s. " +
                                                "Privacy mode enabled: %b. Apps inside: %d%s", transition,
                                        Logger.sanitize(pieDevice.getDsn()), privacyMode, numberOfApps, appString));

                        // Passes both the requested state and the server's geofence status.
                        deviceStateUpdater.onGeofenceUpdated(isInGeofence, pieDevice,
                                firstDeviceResponse.getGeofenceStatus());

                        metrics.recordEvent("GEOFENCE", "GeofenceBoundaryCrossedSuccess");
                        // False because the transition was delivered and needs no retry.
                        jobFinished(params, false);
                    }
                }

                @Override
                public void onFailure(Exception ex) {
                    final String logMessage = String.format(Locale.US,
                            "Failed to notify PieFS of geofence transition:%s for:%s",
                            transition, Logger.sanitize(pieDevice.getDsn())
                    );
                    Logger.error(TAG, logMessage, ex);

                    // The device hash serves as the id here, the same value used as the job id.
                    logGeofenceError(logMessage, pieDevice.hashCode());
                    metrics.recordEvent("GEOFENCE", "GeofenceBoundaryCrossedFailure");
                    // True asks the scheduler to run the job again later.
                    jobFinished(params, true);
                }
            });
            // The callback will call jobFinished, so the job is reported as still running.
            isJobRunning = true;
        }

        return isJobRunning;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        final PersistableBundle extras = params.getExtras();
        // The id and transition are rebuilt from the extras only to log which job was stopped.
        final PieDeviceId pieDevice = new PieDeviceId(extras.getString(DSN), extras.getString(DEVICE_TYPE));
        final String transition = (extras.getInt(IS_IN_GEOFENCE, 0) == 1) ? "enter" : "exit";

        Logger.warn(TAG, String.format(Locale.US,
                "OS has canceled a job to notify PieFS of geofence transition:%s for:%s",
                transition, Logger.sanitize(pieDevice.getDsn())
        ));

        return true; // True indicates we want to reschedule for later.
    }

    /**
     * If error logging is enabled in the settings, sends the error to the settings app.
     *
     * @param errorMessage Error to send through settings app.
     * @param deviceId Device id error occurred on.
     */
    private void logGeofenceError(String errorMessage, int deviceId) {
        // Nothing is forwarded unless error logging is turned on in settings.
        if (settings.isErrorLoggingEnabled()) {
            AppSettingsOpener.logError(deviceId, GEOFENCE_ERROR_CATEGORY, errorMessage);
        }
    }
}

/*
 * Retries geofence transition reports that failed in the intent service, using `JobScheduler`.
 * `scheduleReport` stores the device identifiers as strings and the enter/exit flag as 1 or 0 in
 * the job extras. The job survives reboots and waits for any network. `onStartJob` rebuilds the
 * identifiers and calls PieFS asynchronously, then calls `jobFinished` with a reschedule request
 * on failure. `onStopJob` also asks to be rescheduled, so a report keeps being retried until it
 * succeeds.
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
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.networking.piefrontservice.model.CrossGeofenceResponse;
import com.amazon.comppai.notification.NotificationPoster;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class GeofenceTransitionReporterJobService extends JobService {

    private final static String TAG = "GeofenceTransitionReporterJobService";

    @Inject
    PieFsClient pieFrontServiceClient;

    @Inject
    NotificationPoster notificationHelper;

    @Inject
    MetricsRecorder metricsRecorder;

    @Inject
    EventBus eventBus;

    @Inject
    DebugSettings settings;

    /**
     * Job id is `Arrays.hashCode` of the serialized identifiers. Scheduling the same device list
     * again reuses that id and replaces the pending job, so an exit scheduled after a pending
     * enter for the same devices keeps only the exit.
     */
    public static void scheduleReport(List<DeviceIdentifier> devices, boolean isInsideGeofence) {
        Context context = ComppaiApplication.getInstance();

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        String[] serializedDevices = new String[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            serializedDevices[i] = devices.get(i).toString();
        }

        PersistableBundle bundle = new PersistableBundle();
        bundle.putStringArray("device_identifiers", serializedDevices);
        // Read back with default 0, so a missing value is treated as exit.
        bundle.putInt("is_in_geofence", isInsideGeofence ? 1 : 0);

        JobInfo jobInfo = new JobInfo
                .Builder(Arrays.hashCode(serializedDevices), new ComponentName(context, GeofenceTransitionReporterJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setExtras(bundle)
                .build();

        jobScheduler.schedule(jobInfo);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection runs in `onCreate`, before the scheduler calls `onStartJob`.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        LogUtils.logDebug(TAG, "GeofenceTransitionReporterJobService created");
    }

    @Override
    public boolean onStartJob(final JobParameters parameters) {
        final PersistableBundle bundle = parameters.getExtras();

        final boolean isInGeofence = bundle.getInt("is_in_geofence", 0) == 1;

        // Returning `false` on a missing array ends the job for good, with no reschedule.
        String[] serializedDevices = bundle.getStringArray("device_identifiers");
        if (serializedDevices == null) {
            LogUtils.logError(TAG, "Device identifiers missing");
            return false;
        } else {
            final List<DeviceIdentifier> devices = new ArrayList<>();
            for (String serializedIdentifier : serializedDevices) {
                // `DeviceIdentifier.parse` must invert the `toString` used in `scheduleReport`.
                devices.add(DeviceIdentifier.parse(serializedIdentifier));
            }

            pieFrontServiceClient.notifyGeofenceTransition(isInGeofence, devices, new ResponseCallback<CrossGeofenceResponse>() {
                @Override
                public void onSuccess(CrossGeofenceResponse response) {
                    // `false` marks the job complete, so it is not rescheduled.
                    jobFinished(parameters, false);
                    logReportResult(devices, isInGeofence, true);
                }

                @Override
                public void onFailure(Exception e) {

                    // Ask the scheduler to retry the job
                    jobFinished(parameters, true);
                    logReportResult(devices, isInGeofence, false);
                }
            });

            // `true` tells the scheduler work continues asynchronously. The job stays active until
            // one of the callbacks calls `jobFinished`.
            return true;
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        final PersistableBundle bundle = params.getExtras();
        final boolean isInGeofence = bundle.getInt("is_in_geofence", 0) == 1;
        final String transitionStatus = isInGeofence ? "enter" : "exit";
        LogUtils.logError(TAG, String.format(Locale.US, "OS has canceled a job to notify PieFS of geofence transition:%s", transitionStatus));
        // Returning `true` asks the scheduler to reschedule the stopped job.
        return true;
    }

    private void logReportResult(List<DeviceIdentifier> deviceIdentifierList, boolean isInGeofence, boolean isSuccess) {
        // Same debug summary as the intent service, labelled "Geofence JobService".
        if (settings.isGeofenceNotificationInStatusBarEnabled()) {
            StringBuilder debugString = new StringBuilder();
            for (DeviceIdentifier device : deviceIdentifierList) {
                debugString.append(" ").append(device.getDsn());
            }
            notificationHelper.postNotificationWithDefaultId("Geofence JobService", String.format(Locale.US, "%s %s for %s"
                    , (isSuccess ? "Successful" : "Failed")
                    , (isInGeofence ? "enter" : "exit")
                    , debugString));
        }
    }
}

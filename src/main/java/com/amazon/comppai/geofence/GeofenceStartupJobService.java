/*
 * Schedules and runs a persisted job that registers geofences through GeofenceManager once any
 * network is available. scheduleStartup builds and submits the job. onStartJob starts an
 * asynchronous registration and returns true, which keeps the job active until the callback calls
 * jobFinished. A registration failure asks the scheduler to reschedule, and a stop by the OS also
 * requests a retry.
 */
package com.amazon.comppai.geofence;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;
import com.amazon.comppai.utils.LogUtils;

/**
 * JobService to register for geofences on application startup (including device reboot, etc.)
 */
public class GeofenceStartupJobService extends JobService {

    GeofenceManager geofenceManager;

    public static void scheduleStartup(final Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        // A fixed job id means a new schedule replaces any pending job with that id; persisted
        // jobs survive a device reboot.
        JobInfo startupJob = new JobInfo.Builder(AppSettingsStore.REQUEST_CODE_THREE, new ComponentName(context, GeofenceStartupJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .build();
        jobScheduler.schedule(startupJob);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens in onCreate, before onStartJob reads geofenceManager.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        LogUtils.logDebug("GeofenceStartupJobService", "GeofenceStartupJobService created");
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        geofenceManager.registerGeofences(new GeofenceCallback() {
            @Override
            public void onSuccess() {
                // false tells the scheduler the work is done and needs no retry.
                jobFinished(params, false);
            }

            @Override
            public void onFailure(final Exception e) {
                LogUtils.logException("GeofenceStartupJobService", "Failed to register geofences on startup", e);
                // true asks JobScheduler to reschedule the job using its backoff policy.
                jobFinished(params, true);
            }
        });
        // Returning true tells the system the work continues after this method returns.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters jobParameters) {
        LogUtils.logError("GeofenceStartupJobService", "OS has canceled job for geofence registration on startup");
        // Returning true asks the scheduler to run the job again later.
        return true;
    }
}

/*
 * Polls the app-management service in the background for log-upload instructions and answers them,
 * for each locally stored device and then for this app itself. The job scheduler starts the
 * service, and onStartJob hands a PollTask to the disk executor and returns at once. The task
 * calls jobFinished when it is done. For each serial number and device type it fetches
 * instructions, marks each supported one READ, uploads logs through the injected logger, then
 * reports COMPLETE or FAILED. The dependencies are set during onCreate, which the service
 * lifecycle runs before onStartJob.
 */
package com.amazon.comppai.networking.otalogpull;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.networking.api.AppManagementService;
import com.amazon.comppai.networking.otalogpull.records.OtaInstruction;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;
import com.amazon.comppai.utils.AndroidDeviceName;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public class OTALogPullJobService extends JobService {

    private static final String TAG = "OTALogPullJobService";
    /**
     * Written in onStartJob and read by PollTask to end the job; it holds the parameters of the
     * most recent start.
     */
    public JobParameters jobParameters;

    AppManagementService appManagementService;
    AuthManager authenticationManager;
    LogUtils logger;
    PieDeviceStorage pieDeviceStorage;
    AppExecutors appExecutors;

    @Override
    public void onCreate() {
        super.onCreate();
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        jobParameters = params;
        // Returning true tells the scheduler the work continues on another thread, so the job
        // stays active until PollTask calls jobFinished.
        appExecutors.diskIO().execute(new PollTask());
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the scheduler not to reschedule a job it stops early; nothing here
        // halts a PollTask that is already running.
        return false;
    }

    public static void schedulePeriodicJob(Context context) {
        scheduleJob(context, false);
    }

    public static void scheduleJob(Context context, boolean isOneOffImmediateSchedule) {
        ComponentName componentName = new ComponentName(context, OTALogPullJobService.class);
        // The two request codes serve as job IDs, so a one-off run and the periodic job are
        // separate entries, and scheduling again with the same ID replaces the earlier job of that
        // kind.
        int requestCode =
                isOneOffImmediateSchedule ? AppSettingsStore.REQUEST_CODE_TWO : AppSettingsStore.REQUEST_CODE_ONE;
        JobInfo.Builder builder = new JobInfo.Builder(requestCode, componentName);

        if (isOneOffImmediateSchedule) {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        } else {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
            builder.setRequiresCharging(true);
            // 30 * 60 * 1000 is 1,800,000 milliseconds, a 30-minute interval, and each periodic
            // run also waits for an unmetered network and charging.
            builder.setPeriodic(30 * 60 * 1000);
        }

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }

    /**
     * Runs once per job start on the disk executor. Its two fields are computed when the task is
     * constructed in onStartJob, and the deviceType field marks this app's own logs.
     */
    public class PollTask implements Runnable {
        private final String deviceType = ResourceUtils.getString(R.string.app_device_type);
        private final String appDsn = ComppaiApplication.getInstance().getDeviceSerialNumber();

        @Override
        public void run() {
            try {
                if (authenticationManager.isCurrentUserSignedIn()) {
                    for (PieDevice pieDevice : pieDeviceStorage.getAllItems()) {
                        // A false result only means the instruction list could not be fetched, and
                        // the loop moves on to the next device; an exception from any request ends
                        // the whole run through the catch below.
                        if (!processInstructions(pieDevice.getSerialNumber(), pieDevice.getDeviceType())) {
                            LogUtils.logError(TAG, "pollForLogPulls failed " + LogUtils.scrubSuffix(pieDevice.getSerialNumber()) + " "
                                    + pieDevice.getDeviceType());
                        }
                    }
                    // The app's own serial number is polled after all stored devices, using the
                    // app device type so processInstructions uploads the app's logs.
                    if (!processInstructions(appDsn, deviceType)) {
                        LogUtils.logError(TAG, "pollForLogPulls failed for this comppai app " + deviceType);
                    }
                } else {
                    LogUtils.logDebug(TAG, "User not signed in, not performing log pull job");
                }
            } catch (Exception e) {
                LogUtils.logException(TAG, "Exception", e);
            } finally {
                // Runs whether the task succeeded, threw or skipped, so the scheduler is always
                // told the job is finished; false means no retry is requested.
                jobFinished(jobParameters, false);
            }
        }

        /*
         * get all instructions
         * for each instruction if supported, update status to read and upload logs sync and update status to complete or failed
         * Parameters queried by dsn and deviceType to retrieve instructions
         */
        boolean processInstructions(String dsn, String deviceType) throws IOException {
            // Stays false only when the instruction fetch returns a non-success HTTP code;
            // failures on individual instructions are logged but still return true.
            boolean success = false;
            String appVersion = AndroidDeviceName.getAppVersion(ComppaiApplication.getInstance());
            String packageName = ComppaiApplication.getInstance().getPackageName();

            LogUtils.logInfo(TAG, "call otaLogPullService.getAllInstructions "
                    + LogUtils.scrubSuffix(dsn) + " " + deviceType + " " + appVersion + " android " + packageName + " false");
            Response<List<OtaInstruction>> response =
                    appManagementService
                            .getInstructions(dsn, deviceType, appVersion, "android", packageName, false).execute();

            if (response.isSuccessful()) {
                List<OtaInstruction> instructions = response.body();
                if (instructions.isEmpty()) {
                    LogUtils.logDebug(TAG,
                            String.format(Locale.US, "no instructions for %s %s", LogUtils.scrubSuffix(dsn), LogUtils.scrub(deviceType)));
                    success = true;
                } else {
                    for (OtaInstruction instruction : instructions) {
                        if ("UPLOAD".equalsIgnoreCase(instruction.action) && "LOGS".equalsIgnoreCase(instruction.type)) {
                            // READ is reported before any upload; if that call does not succeed
                            // the instruction is left alone and no logs are sent.
                            if (appManagementService.updateInstruction(dsn, instruction.id, "READ", deviceType).execute().isSuccessful()) {
                                try {
                                    // The outer deviceType field equals the parameter only for the
                                    // app's own call, which uploads the app logs; any other type
                                    // uploads that device's logs by serial number and type.
                                    String tag = this.deviceType.equals(deviceType)
                                            ? logger.uploadLogsBlocking()
                                            : logger.uploadDeviceLogsBlocking(new DeviceIdentifier(dsn, deviceType));
                                    LogUtils.logInfo(TAG, "uploaded log with tag: " + tag
                                            + " dsn " + LogUtils.scrubSuffix(dsn));

                                    if (!appManagementService.updateInstruction(dsn, instruction.id, "COMPLETE", deviceType)
                                            .execute().isSuccessful()) {
                                        LogUtils.logError(TAG, "updateSingleInstruction to COMPLETE failed id:" + instruction.id
                                                + " dsn: " + LogUtils.scrubSuffix(dsn));
                                    }

                                } catch (Exception e) {
                                    // The catch covers both the upload and the COMPLETE call, so
                                    // an exception from either marks the instruction FAILED; an
                                    // exception from the FAILED call itself propagates out to run.
                                    LogUtils.logException(TAG, "failed to upload log dsn:" + LogUtils.scrubSuffix(dsn), e);
                                    if (!appManagementService.updateInstruction(dsn, instruction.id, "FAILED", deviceType)
                                            .execute().isSuccessful()) {
                                        LogUtils.logError(TAG, "failed call to updateSingleInstruction to state FAILED"
                                                + LogUtils.scrubSuffix(dsn));
                                    }
                                }
                            } else {
                                LogUtils.logError(TAG, "updateSingleInstruction to READ failed id:" + instruction.id
                                        + " dsn: " + LogUtils.scrubSuffix(dsn));
                            }
                        } else {
                            // Skip unsupported instructions.
                            LogUtils.logDebug(TAG, "skipping unsupported instruction");
                        }
                    }
                    success = true;
                }
            } else {
                LogUtils.logError(TAG, "failed to get all instructions ... response code " + response.code());
            }

            return success;
        }
    }
}

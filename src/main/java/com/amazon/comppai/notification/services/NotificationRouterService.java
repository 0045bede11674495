/*
 * Receives the intents sent by notification taps, chooses a route from the intent action, and
 * records one analytics tap per handled intent. createIntent builds such an intent, and onCreate
 * injects the service's fields before any intent is handled. onHandleIntent then either passes the
 * device serial number to DeviceSelector or builds a back stack that opens the video clip details
 * screen. Any action other than the two known ones falls back to the main route.
 */
package com.amazon.comppai.notification.services;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.TaskStackBuilder;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.analytics.AppStartupTracker;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.utils.DeviceSelector;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.RedeliveringIntentService;
import com.amazon.comppai.videoclips.model.VideoClipIdentifier;
import com.amazon.comppai.videoclips.ui.activities.VideoClipDetailsActivity;

/**
 * An intent service that routes a tapped notification to the appropriate activity.
 */
public class NotificationRouterService extends RedeliveringIntentService {

    /**
     * Used both as the worker thread name passed to the superclass and as the log tag.
     */
    private static final String TAG = "NotificationRouterService";

    /**
     * Assigned by NotificationRouterServiceInjector and left package-private so that class can set
     * it directly.
     */
    MetricsRecorder analytics;

    public NotificationRouterService() {
        super(TAG);
    }

    @NonNull
    public static Intent createIntent(Bundle extras, String intentAction, Uri data) {
        // The intent names this service explicitly; its action later picks the route in
        // onHandleIntent.
        Intent recallIntent = new Intent(ComppaiApplication.getInstance(), NotificationRouterService.class);
        recallIntent.putExtras(extras);
        recallIntent.setAction(intentAction);
        recallIntent.setData(data);
        return recallIntent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection has to happen here, before any onHandleIntent call, because
        // logNotificationTapped reads the analytics field.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        AppStartupTracker.resetColdStart();
    }

    @Override
    protected void onHandleIntent(Intent i) {
        String intentAction = i.getAction();
        switch (intentAction) {
            case "gotoMainActivity":
                LogUtils.logInfo(TAG, "Routing notification click to MainActivity");
                routeToMainActivity(i);
                break;

            case "gotoVideoClipDetails":
                LogUtils.logInfo(TAG, "Routing notification click to VideoClipDetailsActivity");
                routeToVideoClipDetails(i);
                break;

            default:
                LogUtils.logError(TAG, "Unknown intent action, routing to main activity");
                routeToMainActivity(i);
        }

        // Log the notification tap
        logNotificationTapped();
    }

    private void routeToMainActivity(@NonNull Intent i) {
        // Hand the device serial number from the notification to the device selection
        final String deviceSerialNumber = i.getStringExtra("deviceSerialNumber");
        // No activity is started on this route, and a missing extra reaches selectDevice as null.
        DeviceSelector.selectDevice(deviceSerialNumber);
    }

    private void routeToVideoClipDetails(@NonNull Intent i) {
        final String eventId = i.getStringExtra("eventId");
        final String deviceSerialNumber = i.getStringExtra("deviceSerialNumber");
        final VideoClipIdentifier videoClipIdentifier = new VideoClipIdentifier(eventId, false, deviceSerialNumber);

        final Intent videoClipDetailsActivityIntent = VideoClipDetailsActivity.createIntent(videoClipIdentifier, true);

        LogUtils.logDebug(TAG, "opening video clip details with " + LogUtils.scrub(videoClipIdentifier.toString()));
        // Adding the parent stack means pressing back from the details screen goes through its
        // declared parent activities.
        TaskStackBuilder taskBuilder = TaskStackBuilder.create(this).addNextIntentWithParentStack(videoClipDetailsActivityIntent);
        // Pass the device id to the first intent of the task stack
        Intent backIntent = taskBuilder.editIntentAt(0);
        // Index 0 is the root of the built stack, so the activity reached by going back also
        // receives the serial number.
        backIntent.putExtra("com.amazon.comppai.PIE_DEVICE_ID", deviceSerialNumber);
        taskBuilder.startActivities();
    }

    private void logNotificationTapped() {
        analytics.recordAndLogInfo("NotificationRouter", "RemoteNotificationTapped");
    }
}

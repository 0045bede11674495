/*
 * Handles geofence transition intents that `enqueueWork` forwards, and reports each enter or exit
 * to PieFS. An event with an error goes to `GeofenceManager.handleGeofenceError`. Otherwise each
 * triggering fence's request id is parsed back into a device identifier. Fences whose ids fail to
 * parse, or whose device is no longer stored, are removed. The remaining devices are reported in
 * one synchronous call, and an `IOException` hands them to `GeofenceTransitionReporterJobService`
 * for a scheduled retry. On Android O and later the service runs in the foreground for its whole
 * lifetime.
 */
package com.amazon.comppai.geofence;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.GeofenceMetrics;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.notification.NotificationPoster;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.DeviceSelector;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.RedeliveringIntentService;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Provider;

public class GeofenceTransitionJobIntentService extends RedeliveringIntentService {
    private final static String TAG = "GeofenceTransitionJobIntentService";

    /**
     * Notification channel for the foreground notification.
     */
    @Inject
    String channelId;

    /**
     * Supplies the id passed to `startForeground`.
     */
    @Inject
    Provider<Integer> notificationIdProvider;

    @Inject
    PieFsClient pieFrontServiceClient;

    @Inject
    PieDeviceStorage pieDeviceStorage;

    @Inject
    GeofencingClient geofencingClient;
    
    @Inject
    GeofenceManager geofenceManager;

    @Inject
    GeofenceStateStore geofenceStateStore;

    /**
     * Metrics sink that records whether each transition event carried an error.
     */
    @Inject
    GeofenceMetrics geofenceStatusStore;

    @Inject
    NotificationPoster notificationHelper;

    @Inject
    DebugSettings settings;

    public GeofenceTransitionJobIntentService() {
        super("GeofenceTransitionJobIntentService");
        // Injection happens in the constructor, so fields are ready before `onCreate` reads
        // `notificationIdProvider` and `channelId`.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service launched with `startForegroundService` must call `startForeground`
            // promptly, which is why this pairs with `enqueueWork`'s O-and-later branch.
            startForeground(notificationIdProvider.get(), createForegroundNotification());
            LogUtils.logDebug(TAG, "Started the foreground mode in geofence transition service");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // `true` also removes the foreground notification.
            stopForeground(true);
            LogUtils.logDebug(TAG, "Stopped the foreground mode in geofence transition service");
        }
    }

    /**
     * Call to submit a new Intent to the service for processing
     *
     * @param context - Application Context
     * @param intent  - The intent whose extras are forwarded to the service
     */
    static void enqueueWork(Context context, Intent intent) {
        // Only the extras are copied into a new explicit intent, which is where
        // `GeofencingEvent.fromIntent` reads the event from.
        Intent newIntent = new Intent(context, GeofenceTransitionJobIntentService.class).putExtras(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(newIntent);
        } else {
            context.startService(newIntent);
        }
    }

    private Notification createForegroundNotification() {
        // Tapping the foreground notification opens the task stack built by `DeviceSelector`.
        PendingIntent pendingIntent = DeviceSelector
                .buildTaskStack(null)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        // channelId is set by the members injector.
        return new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_statusbar)
                .setContentTitle(getString(R.string.home_away_foreground_service_notification_title))
                .setContentIntent(pendingIntent)
                .build();
    }

    /**
     * Reports the geofence transition carried by the intent to PieFS, scheduling a retry job on failure.
     *
     * @param intent Intent carrying the geofencing event
     */
    @Override
    public void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        // Null is treated as a redelivered intent that no longer carries the event, and it is
        // dropped.
        if (geofencingEvent == null) {
            LogUtils.logDebug(TAG, "The geofence transition service was re-created and failed to re-deliver" +
                    " unprocessed intent");
            return;
        }

        LogUtils.logDebug(TAG, String.format(Locale.US, "Triggered geofence transition (%d)", geofencingEvent.getGeofenceTransition()));

        // A transition of -1 means the event carries no valid transition
        boolean hasGeofenceError = geofencingEvent.hasError() || geofencingEvent.getGeofenceTransition() == -1;
        // Records `true` or `false` for every event, so failures can be counted against all
        // transitions.
        geofenceStatusStore.recordTransitionFailure(hasGeofenceError);

        if (hasGeofenceError) {
            // unlikely, probably geofence is not available or too many geofences are registered
            geofenceManager.handleGeofenceError(geofencingEvent.getErrorCode());
            return;
        }

        // Get the type of geofence transition (i.e. enter, exit, dwell).
        int geofenceTransition = geofencingEvent.getGeofenceTransition();

        // True if the transition is when the device enters a geofence area.
        boolean isEnterTransition = geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER || geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL;

        // Collects only the devices that still exist locally, and these are what get reported.
        List<DeviceIdentifier> geofencedDevices = new ArrayList<>();

        for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {

            // Null means the request id is not in the manager's format (two or fewer
            // underscore-separated parts).
            DeviceIdentifier identifier = geofenceManager.parseDeviceIdentifier(geofence.getRequestId());

            if (identifier == null) {
                LogUtils.logError(TAG, String.format(Locale.US, "Could not parse device identifier for geofence requestId  %s, removing geofence", LogUtils.scrub(geofence.getRequestId())));
                geofencingClient.removeGeofences(Collections.singletonList(geofence.getRequestId()));
            } else if (pieDeviceStorage.getDeviceById(identifier) == null) {
                LogUtils.logError(TAG, String.format(Locale.US, "Device for requestId %s does not exist locally, removing geofence", LogUtils.scrub(geofence.getRequestId())));
                geofencingClient.removeGeofences(Collections.singletonList(geofence.getRequestId()));
                // The stored state is dropped along with the fence, so it no longer counts toward
                // `needsGeofenceRefresh`.
                geofenceStateStore.removeItem((identifier.toString()));
            } else {
                geofencedDevices.add(identifier);
            }
        }

        // Nothing is reported or scheduled when every triggering fence was discarded.
        if (geofencedDevices.isEmpty()) {
            LogUtils.logError(TAG, "No valid device identifiers for transition, aborting");
            return;
        }

        StringBuilder debugString = new StringBuilder();
        for (DeviceIdentifier device : geofencedDevices) {
            debugString.append(LogUtils.scrubSuffix(device.getDsn())).append(" ");
        }

        String transitionStatus = isEnterTransition ? "enter" : "exit";
        try {
            LogUtils.logDebug(TAG, String.format(Locale.US, "Reporting geofence transition:%s for %s", transitionStatus, debugString));
            // Blocking network call on the service's worker thread. Failure surfaces as
            // `IOException`.
            pieFrontServiceClient.notifyGeofenceTransition(isEnterTransition, geofencedDevices);

            LogUtils.logInfo(TAG, String.format(Locale.US, "Successfully reported geofence transition: %s for %s", transitionStatus, debugString));
            logReportResult(geofencedDevices, isEnterTransition, true);
        } catch (IOException e) {
            LogUtils.logException(TAG, String.format(Locale.US, "Failed to report geofence transition:%s for %s. Scheduling job " +
                    "service for retry", transitionStatus, debugString), e);
            // Delegates to a persisted job that runs once any network is available, with the same
            // devices and direction.
            GeofenceTransitionReporterJobService.scheduleReport(geofencedDevices, isEnterTransition);
            logReportResult(geofencedDevices, isEnterTransition, false);
        }
    }

    private void logReportResult(List<DeviceIdentifier> deviceIdentifierList, boolean isInGeofence, boolean isSuccess) {
        // Posts a status-bar summary only when the debug setting is on. It is labelled "Geofence
        // JobIntentService" to tell it apart from the job service's retries.
        if (settings.isGeofenceNotificationInStatusBarEnabled()) {
            StringBuilder debugString = new StringBuilder();
            for (DeviceIdentifier device : deviceIdentifierList) {
                debugString.append(" ").append(device.getDsn());
            }
            notificationHelper.postNotificationWithDefaultId("Geofence JobIntentService", String.format(Locale.US, "%s %s for %s"
                    , (isSuccess ? "Successful" : "Failed")
                    , (isInGeofence ? "enter" : "exit")
                    , debugString));
        }
    }
}

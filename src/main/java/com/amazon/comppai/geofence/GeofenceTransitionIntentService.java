/*
 * Handles geofence transition intents that Play Services delivers for the geofences
 * GeofenceStartupService registered. For each triggered geofence, it decodes the device identifier
 * from the request id, marks the stored device as inside or outside, and schedules
 * GeofenceTransitionUpdatePieFSService to report the change. Geofences whose device is no longer
 * stored are collected and removed afterwards. An error event skips all of this, and error code
 * 1000 restarts registration through GeofenceStartupService. A partial wake lock is held while the
 * intent is handled.
 */
package com.amazon.comppai.geofence;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.config.ConfigManager;
import com.amazon.comppai.networking.piefrontservice.PieFrontService;
import com.amazon.comppai.piedevices.PieDeviceManager;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.model.PieDeviceIdentifier;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.settings.SettingsManager;
import com.amazon.comppai.ui.settings.storage.SettingsStore;
import com.amazon.comppai.utils.AppSettingsOpener;
import com.amazon.comppai.utils.Logger;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Service handling transitions of geo-fence - be it enter or exit, handle it.
 */
public class GeofenceTransitionIntentService extends IntentService {
    ConfigManager metrics;
    PieFrontService frontServiceClient;
    PieDeviceManager deviceSync;
    PieDeviceStorage pieDeviceStorage;
    SettingsStore geofenceIdCodec;
    SettingsManager debugFlags;

    public GeofenceTransitionIntentService() {
        // IntentService runs onHandleIntent on one worker thread, one intent at a time, and stops
        // itself once its queue is empty.
        super("GeofenceTransitionIntentService");
        ComppaiApplication.getInstance().getAppComponent().injectGeofenceTransitionIntentService(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Keep the device awake while the transition is handled.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock heldWakeLock =
                powerManager.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK, "geofence_wake_lock");
        // The lock is acquired without a timeout, so the release in the finally block below is
        // what frees it on every path, including the early return on error.
        heldWakeLock.acquire();
        try {
            GeofencingClient geofencingClient =
                    LocationServices.a(this);
            GeofencingEvent event = GeofencingEvent.fromIntent(intent);
            // When event.a() is true, the event goes to handleGeofenceError and no device is
            // updated.
            if (event.a()) {
                handleGeofenceError(event);
                return;
            }

            final int transitionType = event.c();
            // transitions 1 and 4 count as being inside the geofence
            final boolean enter = transitionType == 1 || transitionType == 4;
            // Holds the request ids of geofences whose device is gone. They are removed in one
            // call after the loop.
            final List<String> tidyupGeofences = new ArrayList<>();

            for (Geofence g : event.d()) {
                final PieDeviceIdentifier deviceId = SettingsStore.decodeGeofenceId(g.getRequestId());
                // An id that cannot be decoded is skipped but not added to the tidy-up list, so
                // that geofence stays registered.
                if (deviceId == null) {
                    // the geofence id could not be decoded; ignore it.
                    Logger.warn(
                            "GeofenceTransitionIntentService",
                            "could not extract device id from: " + Logger.redact(g.getRequestId()));
                    continue;
                }
                final PieDevice pieDevice = pieDeviceStorage.getDevice(deviceId);
                if (pieDevice == null) {
                    // we really should have found the device.
                    Logger.warn(
                            "GeofenceTransitionIntentService",
                            "Could not find PieDevice with id: " + deviceId.toLogString(true));
                    // Only a decodable id with no stored device is queued for removal.
                    tidyupGeofences.add(g.getRequestId()); // remove this geofence below
                    continue;
                }

                // Now update the PieDevice with the new knowledge this geofence brings.
                String message =
                        (enter ? "enter geofence" : "exit geofence")
                                + " dsn:"
                                + Logger.redactDsn(deviceId.getDsn());
                Logger.debug("GeofenceTransitionIntentService", message);
                // The identifier's hash code serves as the notification id, so debug notifications
                // for the same device share one id.
                logDeviceEvent(message, deviceId.hashCode());
                pieDevice.setInsideGeofence(enter);

                // The backend report is handed to GeofenceTransitionUpdatePieFSService with the
                // device id and the enter flag. No network call is made here.
                GeofenceTransitionUpdatePieFSService.scheduleGeofenceUpdate(deviceId, enter);
            }

            // Called even when the list is empty; the helper makes no Play Services call in that
            // case.
            removeGeofences(geofencingClient, tidyupGeofences);
        } finally {
            heldWakeLock.release();
        }
    }

    /** Tidy up geofence no longer supporting an active PieDevice. */
    private void removeGeofences(
            GeofencingClient geofencingClient,
            List<String> tidyupGeofences) {
        if (!tidyupGeofences.isEmpty()) {
            // Removing by request id leaves the other registered geofences in place, and the
            // outcome is only logged.
            geofencingClient
                    .removeGeofences(tidyupGeofences)
                    .addOnCompleteListener(
                            new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    Logger.debug(
                                            "GeofenceTransitionIntentService",
                                            "Geofence removal succeeded");
                                }
                            })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    Logger.warn(
                                            "GeofenceTransitionIntentService",
                                            "Geofence removal failed");
                                }
                            });
        }
    }

    private void handleGeofenceError(GeofencingEvent event) {
        // The value of event.b() is logged here and compared with 1000 below.
        Logger.warn("GeofenceTransitionIntentService", "geofence error: " + event.b());

        // 1000: geofencing is not available
        if (event.b() == 1000) {
            Logger.info("GeofenceTransitionIntentService", "Geofence is not available, trying to restart geofence service");
            // Sends a register request to GeofenceStartupService, which rebuilds the geofences
            // from the stored devices and adds them again.
            startService(GeofenceStartupService.createStartIntent());
        } else {
            // Any other code is logged as an error and, when debug notifications are enabled,
            // shown as a debug message.
            logEvent("Geofence error: " + event.b());
        }
    }

    private void logEvent(String message) {
        // Logs without a throwable, then passes the same text to recordEvent.
        Logger.error("GeofenceTransitionIntentService", message, null);
        recordEvent(message);
    }

    private void recordEvent(String message) {
        if (debugFlags.areDebugNotificationsEnabled())
            AppSettingsOpener.showDebugMessage("Geofence", message);
    }

    private void logDeviceEvent(String message, int notificationId) {
        if (debugFlags.areDebugNotificationsEnabled())
            AppSettingsOpener.showDebugNotification(notificationId, "Geofence", message);
    }
}

/*
 * Started service that registers or removes Play Services geofences around cameras, chosen by a
 * boolean extra on the start intent. A start request first checks that some device wants
 * geofencing and that fine location permission is granted. It then builds one 200 m circular
 * geofence per eligible device, saves that list through SettingsStore, removes the old geofences
 * and adds the new ones. A stop request removes the geofences tied to the shared PendingIntent,
 * which routes transitions to GeofenceTransitionIntentService. On success, each path sets the
 * application's geofencing-registered flag and stops the service.
 */
package com.amazon.comppai.geofence;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.piedevices.PieDeviceManager;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.settings.SettingsManager;
import com.amazon.comppai.ui.settings.storage.SettingsStore;
import com.amazon.comppai.ui.settings.views.activities.CameraSettingsActivity;
import com.amazon.comppai.utils.AppSettingsOpener;
import com.amazon.comppai.utils.Logger;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.Collections;

/**
 * Background service that starts geofence service with {@link GeofenceTransitionIntentService}.
 */
public class GeofenceStartupService extends Service {

    /**
     * Created lazily by getGeofencePendingIntent and shared by every instance of this service in
     * the process, so add and remove calls use the same PendingIntent.
     */
    static PendingIntent geofencePendingIntent = null;
    private GeofencingClient geofencingClient;
    PieDeviceManager deviceSync;
    PieDeviceStorage pieDeviceStorage;
    SettingsStore geofenceStore;
    SettingsManager debugFlags;
    String notificationTag;
    /**
     * The same id is passed for the permission notification and for debug notifications from
     * logGeofenceEvent.
     */
    int notificationId;

    boolean registering = false;
    boolean enabled = false;

    public GeofenceStartupService() {
        ComppaiApplication.getInstance().getAppComponent().injectGeofenceStartupService(this);
    }

    /**
     * Both factories target the application context and differ only in the boolean extra that
     * isStartRequest reads.
     */
    public static Intent createStartIntent() {
        return new Intent(ComppaiApplication.getInstance(), GeofenceStartupService.class)
                .putExtra("START_OR_STOP_SERVICE", true);
    }

    public static Intent createStopIntent() {
        return new Intent(ComppaiApplication.getInstance(), GeofenceStartupService.class)
                .putExtra("START_OR_STOP_SERVICE", false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A fresh client is fetched on every start command, because both the register and the
        // unregister path below use it.
        geofencingClient = LocationServices.a(this);
        if (isStartRequest(intent)) {
            Logger.info("GeofenceStartupService", "Got intent to register geofences");
            registering = true;
            registerGeofences();
        } else {
            Logger.info("GeofenceStartupService", "Got intent to unregister geofences");
            unregisterGeofences();
        }
        // START_NOT_STICKY means that if the process is killed, the system does not restart the
        // service to redo this work; a new start intent is needed.
        return START_NOT_STICKY;
    }

    private boolean isStartRequest(Intent intent) {
        // A missing extra defaults to true, so an intent without it is treated as a register
        // request.
        return intent.getBooleanExtra("START_OR_STOP_SERVICE", true);
    }

    private GeofencingRequest buildGeofenceRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        builder.setInitialTrigger(7);
        // Stays false unless at least one device passes both checks below, and that decides
        // between returning a built request and returning null.
        boolean addedGeofence = false;

        // add a geofence for each device that has geofencing enabled
        for (PieDevice pieDevice : pieDeviceStorage.getAllDevices()) {
            // A latitude beyond ±90 degrees is invalid. The device is skipped and the user sees a
            // toast, so one bad address does not stop the others from being added. Example: a
            // latitude of 95.0 gives |95.0| > 90, so the device is skipped even if its geofencing
            // is on.
            if (Math.abs(pieDevice.getLatitude()) > 90) {
                Logger.warn(
                        "GeofenceStartupService",
                        "Avoid crashing on bad data from pieFS --- latitude ("
                                + Logger.redact(String.valueOf(pieDevice.getLatitude()))
                                + ") for pieDevice "
                                + Logger.redactDsn(pieDevice.getSerialNumber())
                                + " is > 90");
                Toast.makeText(
                                getApplicationContext(),
                                "Camera \""
                                        + pieDevice.getName()
                                        + "\" has an incorrect address, please update it",
                                Toast.LENGTH_SHORT)
                        .show();
                continue;
            }
            // Only devices with geofencing both enabled and allowed get a geofence. All others are
            // left out without a log message.
            if (pieDevice.isGeofenceEnabled() && pieDevice.isGeofenceAllowed()) {
                addedGeofence = true;
                Logger.info(
                        "GeofenceStartupService",
                        "Settings indicate that "
                                + pieDevice.getIdentifier().toLogString(true)
                                + " should have geofence enabled for "
                                + Logger.redactCoordinate(pieDevice.getLatitude())
                                + ","
                                + Logger.redactCoordinate(pieDevice.getLongitude()));
                // Each device gets one circle of 200 metres around its coordinates, keyed by
                // geofenceId so the transition service can map it back to the device. An
                // expiration of -1 means the geofence never expires.
                builder.addGeofence(
                        new Geofence.Builder()
                                .setRequestId(geofenceId(pieDevice))
                                .setExpirationDuration(-1L)
                                .setCircularRegion(pieDevice.getLatitude(), pieDevice.getLongitude(), 200) // 200 meter radius
                                .a(3)
                                .build());
            }
        }

        // Returning null instead of an empty request lets registerGeofences detect that nothing
        // was added and skip the Play Services calls.
        if (addedGeofence) return builder.build();
        else {
            Logger.info("GeofenceStartupService", "No geofences added, returning null");
            return null;
        }
    }

    // We are going to demand a geofence ID that is convertable to a device ID, in case we get the
    // event after losing all knowledge of this device other than its identifier.
    public static String geofenceId(PieDevice pieDevice) {
        // The request id joins a fixed prefix with the latitude and longitude, then
        // encodeGeofenceId folds in the device identifier so decodeGeofenceId can recover it.
        // Example: latitude 47.5 and longitude -122.25 give the base string
        // CAMERA_LOCATION_GEOFENCE_ID_47.5_-122.25. Because the coordinates are part of the id,
        // moving a camera produces a different id.
        return SettingsStore.encodeGeofenceId(
                "CAMERA_LOCATION_GEOFENCE_ID_"
                        + pieDevice.getLatitude()
                        + "_"
                        + pieDevice.getLongitude(),
                pieDevice.getIdentifier());
    }

    /**
     * Returns the first stored device with geofencing enabled and allowed, or null. It does not
     * look at latitude, so it can return a device that buildGeofenceRequest later skips.
     */
    PieDevice findGeofencedDevice() {
        for (PieDevice pieDevice : pieDeviceStorage.getAllDevices()) {
            if (pieDevice.isGeofenceEnabled() && pieDevice.isGeofenceAllowed()) {
                return pieDevice;
            }
        }
        return null;
    }

    /**
     * Register the geofence with Google Play Services.
     */
    private void registerGeofences() {
        final PieDevice pieDevice = findGeofencedDevice();
        // When no device asks for a geofence, the method returns at once. The registered geofences
        // and the saved list are left as they are.
        if (pieDevice == null) {
            Logger.warn("GeofenceStartupService", "No Pie device found requiring geofence");
            return;
        }

        // Check permissions.
        int replyCode =
                android.support.v4.content.b_2.b(
                        getApplicationContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION);
        // Any nonzero result from the permission check is treated as permission not granted.
        if (replyCode != 0) {
            Logger.warn(
                    "GeofenceStartupService",
                    "No permission for "
                            + Manifest.permission.ACCESS_FINE_LOCATION
                            + ", request result "
                            + replyCode);
            // The notification opens CameraSettingsActivity for the device found above, with a
            // flag asking it to request the location permission. The service then stops without
            // touching any geofence.
            final Intent localIntent =
                    new Intent(ComppaiApplication.getInstance(), CameraSettingsActivity.class);
            localIntent.putExtra(
                    "arg.device_identifier",
                    pieDevice.getIdentifier());
            localIntent.putExtra("arg.geofence_permission_request", true);
            AppSettingsOpener.showNotification(
                    notificationId,
                    notificationTag,
                    getString(R.string.app_name),
                    getString(R.string.permission_geofence_notification_text),
                    localIntent);
            this.stopSelf();
            return;
        }

        // The request is built only after the permission check passes. Its geofences are saved
        // even when it is null, as an empty list, so the stored list matches what is about to be
        // registered before Play Services replies.
        final GeofencingRequest request = buildGeofenceRequest();

        // Remember the requested geofences
        geofenceStore.saveGeofences(request == null ? Collections.emptyList() : request.a());
        // With nothing to register, the method returns after saving the empty list, and geofences
        // already registered with Play Services are not removed here.
        if (request == null || request.a().size() == 0) {
            if (request == null)
                Logger.warn("GeofenceStartupService", "Geofence Request is null");
            else
                Logger.warn(
                        "GeofenceStartupService",
                        "request.getGeofences().size() == " + request.a().size());
            return;
        }

        // Remove the existing geofences; then add the new ones
        geofencingClient
                .removeGeofences(getGeofencePendingIntent())
                .addOnCompleteListener(
                        new OnCompleteListener<Void>() {
                            // The lint check is suppressed because the fine location permission
                            // was checked before this listener was attached.
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onComplete(Task<Void> task) {
                                // The completion listener runs whether the removal succeeded or
                                // failed, so the new geofences are added in both cases. The add
                                // uses the same PendingIntent, so a later removal finds them.
                                Logger.debug(
                                        "GeofenceStartupService",
                                        "removeGeofences succeeded. Now requesting addGeofences");
                                // Remove any existing geofence, and then add
                                geofencingClient
                                        .addGeofences(request, getGeofencePendingIntent())
                                        .addOnSuccessListener(
                                                result -> {
                                                    Logger.debug(
                                                            "GeofenceStartupService",
                                                            "addGeofences succeeded");
                                                    logGeofenceEvent(
                                                            "geofence register successfully");
                                                    // Only a successful add marks geofencing as
                                                    // registered on the application. The failure branch
                                                    // below leaves the flag unchanged.
                                                    ComppaiApplication.getInstance().setGeofencingRegistered(true);
                                                    stopSelf();
                                                })
                                        .addOnFailureListener(
                                                exception -> {
                                                    Logger.error(
                                                            "GeofenceStartupService",
                                                            "register geofences has failed with error",
                                                            exception);
                                                    logGeofenceEvent(
                                                            GeofenceStartupService.this
                                                                            .getString(
                                                                                    R.string
                                                                                            .app_name)
                                                                    + "failed to add geofences");
                                                    stopSelf();
                                                });
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // This branch only logs. The add step is still attempted by the
                                // completion listener above.
                                Logger.debug("GeofenceStartupService", "removeGeofences failed");
                            }
                        });
    }

    private void logGeofenceEvent(String message) {
        // The message is shown only when debug notifications are enabled in settings; otherwise it
        // is dropped.
        if (debugFlags.areDebugNotificationsEnabled())
            AppSettingsOpener.showDebugNotification(notificationId, "Geofence", message);
    }

    /** Unregister all geofences registered with this service's pending intent. */
    private void unregisterGeofences() {
        Logger.info("GeofenceStartupService", "GeofenceStartupService unregisterGeoFences() called");
        geofencingClient
                .removeGeofences(getGeofencePendingIntent())
                .addOnCompleteListener(
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                // onComplete also fires on failure; that case is left to the
                                // failure listener, so geofencing is only marked unregistered on success.
                                if (!task.isSuccessful()) return;
                                Logger.debug("GeofenceStartupService", "removeGeofences succeeded");
                                logGeofenceEvent("geofence unregister success");
                                deviceSync.onGeofencesRemoved();
                                ComppaiApplication.getInstance().setGeofencingRegistered(false);
                                stopSelf();
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Logger.debug("GeofenceStartupService", "removeGeofences failed");
                                logGeofenceEvent("geofence unregister failed");
                                // A failed removal stops the service without changing the
                                // application's registered flag.
                                stopSelf();
                            }
                        });
    }

    /**
     * Gets a PendingIntent to send with the request to add or remove Geofences. Location Services
     * issues the Intent inside this PendingIntent whenever a geofence transition occurs for the
     * current list of geofences.
     *
     * @return A PendingIntent for the IntentService that handles geofence transitions.
     */
    private PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching PendingIntent already held by
        // the system is reused with its extras updated. That keeps removeGeofences and
        // addGeofences pointing at the same registration.
        Intent intent = new Intent(this, GeofenceTransitionIntentService.class);
        geofencePendingIntent =
                PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return geofencePendingIntent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service, so clients cannot bind to it.
        return null;
    }
}

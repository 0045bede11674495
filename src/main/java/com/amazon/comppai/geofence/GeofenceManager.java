/*
 * Keeps one system geofence registered for each stored device whose location setting is enabled,
 * and mirrors the registered fences into `GeofenceStateStore`. A refresh first removes every fence
 * tied to the cached broadcast `PendingIntent`, clearing the stored states. Only if that succeeds
 * does it build one 200-metre circular fence per enabled device and add them all in a single
 * request. On success the states are saved and the error notification is cancelled. When an
 * `EventBus` device sync completes, `needsGeofenceRefresh` compares devices against stored states
 * and refreshes on any mismatch. Failures go through `handleGeofenceError`, which clears stored
 * states, retries once for the two "too many" codes via the shared `retryAttempted` flag, and
 * otherwise notifies the user.
 */
package com.amazon.comppai.geofence;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.amazon.comppai.R;
import com.amazon.comppai.analytics.GeofenceMetrics;
import com.amazon.comppai.events.StatusMessage;
import com.amazon.comppai.geofence.state.GeofenceState;
import com.amazon.comppai.notification.NotificationPoster;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.PollingTask;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeofenceManager {
    private final static String TAG = "GeofenceManager";

    private final Context context;
    private final GeofencingClient geofencingClient;
    private final PieDeviceStorage pieDeviceStorage;
    private final GeofenceStateStore geofenceStateStore;
    private final NotificationPoster notificationHelper;
    /**
     * Receives metrics records (register and unregister outcomes, error kinds, transition
     * failures), not geofence states.
     */
    private final GeofenceMetrics stateStore;

    /**
     * Created lazily by `getGeofencePendingIntent` and reused, so registration and removal pass
     * the same intent object.
     */
    private PendingIntent geofencePendingIntent;
    /**
     * Set when a "too many" error triggers one automatic refresh. Cleared when registration later
     * succeeds, or when the same kind of error repeats and the user is notified.
     */
    private boolean retryAttempted = false;

    public GeofenceManager(Context context, PieDeviceStorage pieDeviceStorage,
                           GeofenceStateStore geofenceStateStore, GeofencingClient geofencingClient,
                           NotificationPoster notificationHelper, GeofenceMetrics stateStore,
                           EventBus eventBus) {
        this.context = context;
        this.pieDeviceStorage = pieDeviceStorage;
        this.geofenceStateStore = geofenceStateStore;
        this.geofencingClient = geofencingClient;
        this.notificationHelper = notificationHelper;
        this.stateStore = stateStore;
        // Constructing a manager subscribes it to the bus, so `onPieDeviceSync` starts receiving
        // `StatusMessage` events immediately.
        eventBus.register(this);
    }

    /**
     * Will attempt to reset geofences. Will delete geofences first.
     **/
    public void refreshGeofences() {
        // Inside the anonymous class, `this` is the callback itself, which is what the static
        // hooks receive.
        refreshGeofences(new GeofenceCallback() {
            @Override
            public void onSuccess() {
                GeofenceCallbacks.onSuccess(this);
            }

            @Override
            public void onFailure(Exception e) {
                GeofenceCallbacks.onFailure(this, e);
            }
        });
    }

    public void refreshGeofences(final GeofenceCallback callback) {
        // Registration runs only after removal succeeds. A removal failure skips registration
        // entirely and is passed straight to the caller's callback.
        unregisterAllGeofences(new GeofenceCallback() {
            @Override
            public void onSuccess() {
                registerGeofences(callback);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }

    public void registerGeofences(final GeofenceCallback callback) {
        // The device list is read once here, and the fences and the states below are both derived
        // from it.
        List<PieDevice> devices = filterGeofenceEnabled(pieDeviceStorage.getAllItems());

        // Having no enabled devices counts as success without calling the client. When reached
        // through a refresh, every fence has already been removed by this point.
        if (devices.isEmpty()) {
            LogUtils.logInfo(TAG, "No need to register geofences, no devices with geofence enabled");
            callback.onSuccess();
        } else if (!hasLocationPermission()) {
            callback.onFailure(new SecurityException("App does not have location permission, unable to start geofences"));
        } else {
            GeofencingRequest request = buildGeofencingRequest(buildGeofencingRequestList(devices));
            // The states are built now but stored only once the client confirms the add, so the
            // store only reflects fences that were actually registered.
            final List<GeofenceState> geofenceStates = toGeofenceStates(devices);
            StringBuilder debugString = new StringBuilder();
            for (GeofenceState info : geofenceStates) {
                debugString.append(LogUtils.scrubSuffix(info.getDeviceIdentifier().getDsn())).append(":").append(LogUtils.scrub(info.getGeofenceId())).append(", ");
            }

            try {
                // `addGeofences` can throw `SecurityException` synchronously, which the catch
                // below handles. Otherwise the outcome arrives later through the listeners.
                geofencingClient.addGeofences(request, getGeofencePendingIntent())
                        .addOnSuccessListener(result -> {
                            LogUtils.logInfo(TAG, "Successfully registered geofences " + debugString);
                            stateStore.recordRegisterFailure(false);
                            geofenceStateStore.putItems(geofenceStates);
                            cancelGeofenceNotification();
                            retryAttempted = false; // Reset retry now that geofence registration has succeeded
                            callback.onSuccess();
                        })
                        .addOnFailureListener(exception -> {
                            LogUtils.logException(TAG, "Failed to register geofences " + debugString, exception);
                            stateStore.recordRegisterFailure(true);
                            // `handleGeofenceException` runs before the callback. It clears stored
                            // states and may start a retry refresh.
                            handleGeofenceException(exception);
                            callback.onFailure((Exception) exception);
                        });
            } catch (SecurityException exception) {
                // Synchronous permission failure from the client: it gets the same exception
                // handling and callback as an asynchronous failure.
                LogUtils.logException(TAG, "Failed to register geofences " + debugString, exception);
                handleGeofenceException(exception);
                callback.onFailure(exception);
            }
        }
    }

    private void unregisterAllGeofences(final GeofenceCallback callback) {
        // This will unregister all geofences registered by the specified PendingIntent
        geofencingClient.removeGeofences(getGeofencePendingIntent())
                .addOnSuccessListener(result -> {
                    LogUtils.logInfo(TAG, "Successfully unregistered all geofences");
                    stateStore.recordUnregisterFailure(false);
                    // The store is emptied only after the system confirms removal, keeping it in
                    // step with the now-empty registration.
                    geofenceStateStore.clearAll();
                    callback.onSuccess();
                })
                .addOnFailureListener(exception -> {
                    LogUtils.logException(TAG, "Failed to unregister all geofences", exception);
                    stateStore.recordUnregisterFailure(true);

                    if (hasGeofenceEnabledDevices()) {
                        handleGeofenceException(exception);
                    } else {
                        // These should have already been removed, don't want to notify user of error
                        LogUtils.logInfo(TAG, "Ignoring geofence unregister error since service is not needed");
                    }
                    // The caller is told of the failure even when the user notification was
                    // suppressed, so `refreshGeofences` does not go on to register.
                    callback.onFailure((Exception) exception);
                });
    }

    public void showGeofenceErrorNotification() {
        // Only show geofence error notification if any device using home/away service
        if (hasGeofenceEnabledDevices()) {
            // Notification id 120 is the same id `cancelGeofenceNotification` removes after a
            // successful registration.
            notificationHelper.postNotificationWithChannel(120,
                    context.getString(R.string.app_name),
                    context.getString(R.string.geofence_error_notification));
        }
    }

    private void cancelGeofenceNotification() {
        notificationHelper.cancelNotification(120);
    }

    /**
     * Fences come out in the same order as the input devices, matching the order
     * `toGeofenceStates` produces from the same list.
     */
    private List<Geofence> buildGeofencingRequestList(List<PieDevice> devices) {
        List<Geofence> geofencesList = new ArrayList<>();
        for (PieDevice device : devices) {
            geofencesList.add(buildGeofence(device));
        }
        return geofencesList;
    }

    private List<GeofenceState> toGeofenceStates(List<PieDevice> devices) {
        List<GeofenceState> stateList = new ArrayList<>();
        for (PieDevice device : devices) {
            stateList.add(toGeofenceState(device));
        }
        return stateList;
    }

    private GeofenceState toGeofenceState(PieDevice device) {
        // Stores the coordinates used at registration, which `needsGeofenceRefresh` later compares
        // against the device's current ones.
        return new GeofenceState(device.getIdentifier(), buildGeofenceId(device), device.getLatitude(), device.getLongitude());
    }

    /**
     * Generates a configured GeofencingRequest
     */
    private GeofencingRequest buildGeofencingRequest(List<Geofence> geofencesList) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // applies initial trigger depending on whether the device is already inside or outside of the geofences
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_EXIT);
        builder.addGeofences(geofencesList);
        return builder.build();
    }

    /**
     * Builds a Geofence from the given device
     */
    private Geofence buildGeofence(PieDevice triggerOnCamera) {
        // Each fence never expires, has a 200 m radius around the device's coordinates, fires on
        // enter and exit, and carries an id that `parseDeviceIdentifier` can turn back into the
        // device.
        return new Geofence.Builder()
                .setRequestId(buildGeofenceId(triggerOnCamera))
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setCircularRegion(triggerOnCamera.getLatitude(), triggerOnCamera.getLongitude(), 200.0F)
                // Add types of transitions to trigger on
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .setLoiteringDelay(5000)
                .build();
    }

    /**
     * Format "GEOFENCE_ID__(latitude)_(longitude)_(dsn)_(deviceType)
     **/
    private String buildGeofenceId(PieDevice device) {
        // Example: latitude 47.6, longitude -122.3, dsn "ABC", type "CAM" gives
        // "GEOFENCE_ID__47.6_-122.3_ABC_CAM". `Locale.US` keeps "." as the decimal separator, so
        // the id does not vary with the phone's locale.
        return String.format(Locale.US, "%1$s_%2$s_%3$s_%4$s_%5$s", "GEOFENCE_ID_", device.getLatitude(), device.getLongitude(), device.getIdentifier().getDsn(), device.getIdentifier().getDeviceType());
    }

    /**
     * Takes the last two underscore-separated parts. "GEOFENCE_ID__47.6_-122.3_ABC_CAM" splits
     * into 7 parts, giving dsn "ABC" and type "CAM". The round trip holds only if dsn and device
     * type contain no "_". Ids with two or fewer parts yield null, which the transition service
     * treats as unparseable.
     */
    DeviceIdentifier parseDeviceIdentifier(String requestId) {
        String[] parts = requestId.split("_");
        DeviceIdentifier identifier;
        if (parts.length > 2) {
            String dsn = parts[parts.length - 2];
            String deviceType = parts[parts.length - 1];
            identifier = new DeviceIdentifier(dsn, deviceType);
        } else {
            identifier = null;
        }
        return identifier;
    }

    private PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (geofencePendingIntent == null) {
            Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
            // Request code 0 with `FLAG_UPDATE_CURRENT` targets `GeofenceBroadcastReceiver`. This
            // is the intent `removeGeofences` uses to find all fences this manager added.
            geofencePendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return geofencePendingIntent;
    }

    /**
     * Keeps input order and returns an empty list when no device has its location setting enabled.
     */
    private List<PieDevice> filterGeofenceEnabled(List<PieDevice> devices) {
        List<PieDevice> filteredDevices = new ArrayList<>();
        for (PieDevice device : devices) {
            if (device.isLocationSettingEnabled()) {
                filteredDevices.add(device);
            }
        }
        return filteredDevices;
    }

    private boolean hasLocationPermission() {
        // Only fine location is checked. Without it, registration fails before the client is
        // called.
        int locationPermission = ActivityCompat.checkSelfPermission(this.context, ACCESS_FINE_LOCATION);
        return locationPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A refresh is needed when the counts differ, a device has no stored state, or its coordinates
     * changed. Example: 3 enabled devices with 2 stored states returns true at the count check.
     */
    public boolean needsGeofenceRefresh() {
        List<PieDevice> devices = filterGeofenceEnabled(pieDeviceStorage.getAllItems());

        List<GeofenceState> geofenceStates = geofenceStateStore.getAllItems();
        if (devices.size() != geofenceStates.size()) {
            LogUtils.logInfo(TAG, "Geofence refresh needed. Number of devices needing geofence differ from stored geofence states");
            return true;
        }

        for (PieDevice device : devices) {
            // Lookup by `getIdentifierString()` finds a state only if it equals the
            // `DeviceIdentifier.toString()` key that `GeofenceStateStore.keyOf` stores under.
            GeofenceState state = geofenceStateStore.getItem(device.getIdentifierString());
            if (state == null) {
                LogUtils.logInfo(TAG, String.format(Locale.US, "Geofence refresh needed. Geofence state not found for %s", LogUtils.scrubSuffix(device.getSerialNumber())));
                return true;
            }
            // Exact double comparison, so any coordinate change at all triggers a refresh.
            if (device.getLatitude() != state.getLatitude() || device.getLongitude() != state.getLongitude()) {
                LogUtils.logInfo(TAG, String.format(Locale.US, "Geofence refresh needed. Device location differs from stored geofence state for %s", LogUtils.scrubSuffix(device.getSerialNumber())));
                return true;
            }
        }
        return false;
    }

    public boolean hasGeofenceEnabledDevices() {
        // Stops at the first enabled device. Empty storage gives false.
        for (PieDevice device : pieDeviceStorage.getAllItems()) {
            if (device.isLocationSettingEnabled()) {
                return true;
            }
        }
        return false;
    }

    @Subscribe
    public void onPieDeviceSync(StatusMessage statusMessage) {
        // Other poll states are ignored, so the check runs only once a device sync has finished.
        if (statusMessage.getStatus() == PollingTask.PollState.COMPLETE) {
            if (needsGeofenceRefresh()) {
                refreshGeofences();
            }
        }
    }

    private void handleGeofenceException(Exception exception) {
        // Non-API exceptions such as `SecurityException` keep -1, which no case matches, so they
        // take the default branch.
        int errorCode = -1;
        if (exception instanceof ApiException) {
            errorCode = ((ApiException) exception).getStatusCode();
        }

        handleGeofenceError(errorCode);
    }

    /**
     * Clearing states first makes the next `needsGeofenceRefresh` see a count mismatch whenever
     * any device is enabled. For example, 2 enabled devices against 0 states means the fences get
     * re-registered on the next completed sync.
     */
    void handleGeofenceError(int errorCode) {
        // Remove geofence states, so geofenceRefresh will register geofences next time.
        geofenceStateStore.clearAll();
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                LogUtils.logError(TAG, "Geofence not available, notifying user");
                stateStore.recordNotAvailableError();
                showGeofenceErrorNotification();
                break;
            // The first occurrence sets the flag and refreshes. If the retry fails with the same
            // code, the user is notified and the flag resets. The flag is shared with the
            // pending-intents case, so one kind of error following a retry for the other notifies
            // at once.
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                if (retryAttempted) {
                    // Notify the user if still containing too many geofences
                    LogUtils.logError(TAG, "Too many geofences registered after retry, notifying user");
                    stateStore.recordTooManyGeofencesError();
                    retryAttempted = false;
                    showGeofenceErrorNotification();
                } else {
                    // Attempt to reset geofences first.
                    LogUtils.logWarn(TAG, "Too many geofences registered, refreshing geofences");
                    retryAttempted = true;
                    // This re-enters the remove-then-register chain from inside a failure handler.
                    // The flag limits that to a single retry.
                    refreshGeofences();
                }
                break;
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                if (retryAttempted) {
                    // Notify the user if still containing too many pending intents
                    LogUtils.logError(TAG, "Too many pending intents after retry, notifying user");
                    stateStore.recordTooManyPendingIntentsError();
                    retryAttempted = false;
                    showGeofenceErrorNotification();
                } else {
                    // Attempt to reset geofences first.
                    LogUtils.logWarn(TAG, "Too many pending intents, refreshing geofences");
                    retryAttempted = true;
                    refreshGeofences();
                }
                break;
            // Covers -1 from non-API exceptions and every other status code.
            default:
                LogUtils.logError(TAG, "Unknown Geofence error, notifying user");
                stateStore.recordUnknownError();
                showGeofenceErrorNotification();
        }
    }
}

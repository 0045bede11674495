package com.amazon.comppai.geofence;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.provider.Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
import static android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
import static android.provider.Settings.Secure.LOCATION_MODE_OFF;
import static android.provider.Settings.Secure.LOCATION_MODE_SENSORS_ONLY;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.amazon.comppai.R;
import com.amazon.comppai.analytics.GeofenceMetrics;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.OSUtils;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Utility functions for location permission and location settings checks.
 */
public class LocationUtils {
    private static final String TAG = "LocationUtils";

    // Location update intervals in ms.
    private static final long LOW_POWER_UPDATE_INTERVAL = TimeUnit.MINUTES.toMillis(10);
    private static final long HIGH_ACCURACY_UPDATE_INTERVAL = TimeUnit.MINUTES.toMillis(1);

    private final GeofenceMetrics metrics;

    public LocationUtils(GeofenceMetrics metrics) {
        this.metrics = metrics;
    }

    /**
     * Checks to see if the Location permission has been granted. If it hasn't already been granted, then it also checks
     * whether a permissions rationale dialog should be shown.
     *
     * @param activity {@link Activity} required for checking if permission has already been granted
     * @param callback If permission already granted, this will be called with onPermissionGranted, otherwise with
     *                 onPermissionDenied, after the rationale dialog if one is shown.
     */
    public void ensureLocationPermission(final Activity activity, final LocationCallback callback) {
        // Exactly one callback fires per call when no dialog shows; in the rationale branch the
        // callback fires later, from the dialog button.
        if (hasFineLocationPermission(activity)) {
            callback.onPermissionGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, ACCESS_FINE_LOCATION)) {
            showPermissionRationale(activity, callback);
        } else {
            // Denied is reported without asking the user; this method never starts a permission
            // request itself.
            callback.onPermissionDenied();
        }
    }

    /**
     * If the user's location settings are inaccurate/disabled, then the google services API allows us to open a dialog
     * asking them to change their settings.
     */
    public void verifyLocationSettings(final Activity activity, final LocationCallback callback) {
        LogUtils.logDebug(TAG, "verifying OS location settings to allow effective geofence detection");
        // Asks for high-accuracy location with a 10 minute interval and a 1 minute fastest
        // interval, the settings geofencing needs.
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
            .setAlwaysShow(true)
            .addLocationRequest(new LocationRequest()
                .setInterval(LOW_POWER_UPDATE_INTERVAL)
                .setFastestInterval(HIGH_ACCURACY_UPDATE_INTERVAL)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
            .build();

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(activity)
            .checkLocationSettings(settingsRequest);

        // Permission is checked only after settings pass, so a failed settings check never reaches
        // the permission callback.
        task.addOnSuccessListener(activity, locationSettingsResponse -> {
            LogUtils.logDebug(TAG, "OS location settings allows effective geofence detection");
            ensureLocationPermission(activity, callback);
        });

        task.addOnFailureListener(activity, e -> {
            // Assumes every failure is an ApiException; any other exception type would throw
            // ClassCastException inside the listener.
            int statusCode = ((ApiException) e).getStatusCode();
            switch (statusCode) {
                // Only this status can be fixed by a system dialog; the result arrives in the
                // activity's onActivityResult with request code 981.
                case CommonStatusCodes.RESOLUTION_REQUIRED:
                    metrics.recordResolvableSettingsError();
                    try {
                        LogUtils.logDebug(TAG, "OS location settings need to be changed to allow effective geofence detection");
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // 981 is the request code delivered with the resolution result
                        resolvable.startResolutionForResult(activity, 981);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                    break;
                // Every other status, including ones meaning settings cannot be changed, is only
                // logged and counted, and the callback is not invoked.
                default:
                    LogUtils.logDebug(TAG, "OS location settings cannot be changed to allow effective geofence detection");
                    metrics.recordUnresolvableSettingsError();
                    break;
            }
        });
    }

    /**
     * Pressing OK reports denial rather than requesting permission.
     */
    private void showPermissionRationale(Context callingContext, LocationCallback callback) {
        new AlertDialog.Builder(callingContext)
            .setMessage(R.string.home_away_location_permission_rationale)
            .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> callback.onPermissionDenied())
            .create()
            .show();
    }

    /**
     * Whether the Location service is unavailable on this device.
     */
    public boolean isLocationServiceUnavailable() {
        // Availability is judged only by OSUtils.isAdmAvailable, not by any location API check.
        return !OSUtils.isAdmAvailable();
    }

    /**
     * Whether the ACCESS_FINE_LOCATION permission has been granted by the user.
     */
    public boolean hasFineLocationPermission(Context callingContext) {
        return ContextCompat.checkSelfPermission(callingContext, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isLocationModeEnabled(Context callingContext) {
        return isEnabledMode(readLocationMode(callingContext));
    }

    public boolean isEnabledMode(int mode) {
        // -1 is the value readLocationMode returns when the setting is missing, so it counts as
        // disabled.
        return mode != -1 && mode != LOCATION_MODE_OFF;
    }

    public int readLocationMode(Context callingContext) {
        int mode;
        try {
            mode = Settings.Secure.getInt(callingContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.logException(TAG, "Could not find Location Services setting in content resolver", e);
            // -1 marks an unreadable setting; it lies outside the platform LOCATION_MODE
            // constants.
            mode = -1;
        }
        return mode;
    }

    public String describeLocationMode(int mode) {
        String modeName;
        switch (mode) {
            case LOCATION_MODE_OFF:
                modeName = "Off";
                break;
            case LOCATION_MODE_SENSORS_ONLY:
                modeName = "Sensors only";
                break;
            case LOCATION_MODE_BATTERY_SAVING:
                modeName = "Battery saving";
                break;
            case LOCATION_MODE_HIGH_ACCURACY:
                modeName = "High accuracy";
                break;
            default:
                modeName = "Unknown";
                break;
        }
        // Locale.US keeps the digits ASCII on every device, for example "High accuracy (3)" or
        // "Unknown (-1)".
        return String.format(Locale.US, "%s (%d)", modeName, mode);
    }

    /**
     * Opens device's system location settings screen in a new Activity.
     */
    public void openLocationSettings(Context context) {
        LogUtils.logInfo(TAG, "Attempting to open Location Service Settings");
        context.startActivity(createLocationSettingsIntent(context));
    }

    private Intent createLocationSettingsIntent(Context context) {
        Intent intent = new Intent();
        // The action is set before resolving so the fallback can replace it in place.
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        // Fall back to the general settings screen when no activity handles the location settings action
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            LogUtils.logError(TAG, "No activity available for: " + intent.getAction() + ". Defaulting to: " + Settings.ACTION_SETTINGS);
            intent.setAction(Settings.ACTION_SETTINGS);
        }

        return intent;
    }

    public interface LocationCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
